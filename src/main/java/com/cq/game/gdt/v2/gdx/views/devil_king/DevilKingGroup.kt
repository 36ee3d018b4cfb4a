/*
 * Builds the devil king panel: a list of Baker entries browsed with left and right arrows, plus a
 * become-king button, a record counter, a history strip and an optional hegemony float. setBakers
 * stores the list and shows entry 0. The arrow handlers move currentIndex and call showBaker,
 * which refreshes the attack value, nickname, self marker, arrows and button for that entry. The
 * self-user checks go through findGame()'s appProvider, and each treats a missing game as "not
 * self". showHegemony creates the float lazily and keeps it in floatPanel, so later setPool,
 * updateFloat and hideFloat calls act on that same instance.
 */
package com.cq.game.gdt.v2.gdx.views.devil_king

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Align
import com.cq.game.gdt.v2.ann.GdfdHSAnn
import com.cq.game.gdt.v2.gdx.GdfdGameView
import com.cq.game.gdt.v2.gdx.TextLib
import com.cq.game.gdt.v2.gdx.base.DefaultNumber
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.LightNumber
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.alignCenter
import com.cq.game.gdt.v2.gdx.base.alignHorizontally
import com.cq.game.gdt.v2.gdx.base.findGame
import com.cq.game.gdt.v2.gdx.base.openPanel
import com.cq.game.gdt.v2.gdx.base.showWinDialog
import com.cq.game.gdt.v2.gdx.base.noop
import com.cq.game.gdt.v2.model.bean.Baker
import com.cq.game.library.base.assets.GameSize
import com.cq.game.library.base.tools.Utils
import com.cq.game.library.base.ui.BaseLabel
import com.cq.game.library.base.ui.BaseSkeletonActor
import com.cq.library.utils.formatNumber

class DevilKingGroup(mView: GdfdGameView) : Group() {

    /**
     * A 176x53 background with the record number laid across its full width, 6 units up.
     */
    class RecordView : Group() {
        val recordNumber: DefaultNumber

        init {
            setSize(176f, 53f)
            addActor(GdImage("images/devil_king/ic_record_bg.png"))
            // the number spans the full width of the background
            recordNumber = DefaultNumber(0L, width, 16f)
            recordNumber.run {
                setY(6f)
                this@RecordView.addActor(this)
            }
        }
    }

    /**
     * Shows a tip icon with the number to its right. The group is centred on the design width
     * using the combined width of those two pieces, not its own fixed width of 192.
     */
    class AttackGroup : Group() {
        val attackNumber = LightNumber(0L, 30f)
        val tipImage = GdImage("images/devil_king/ic_king_at_tip.png")

        init {
            setSize(192f, 36f)
            tipImage.run {
                setPosition(0f, Utils.centerOffsetY(this@AttackGroup, this))
                addActor(this)
            }
            attackNumber.run {
                setPosition(tipImage.width, Utils.centerOffsetY(this@AttackGroup, this))
                this@AttackGroup.addActor(this)
            }
            setPosition((GameSize.designWidth - tipImage.width - attackNumber.width) / 2, y)
        }

        /**
         * Re-centres because a new digit count changes attackNumber.width. For example, with a 100
         * wide tip and a 60 wide number, x becomes (designWidth - 160) / 2.
         */
        fun setAttack(number: Long) {
            attackNumber.setNumber(number)
            setPosition((GameSize.designWidth - tipImage.width - attackNumber.width) / 2, y)
        }
    }

    class AllAtGroup : Group() {
        val allNumber = DefaultNumber(0L, digitHeight = 17f)

        init {
            setSize(193f, 105f)
            addActor(GdImage("images/devil_king/ic_at_all_bg.png"))
            allNumber.alignCenter(this)
            addActor(allNumber)
        }
    }

    class ZipGroup : Group() {
        val zipNumber = DefaultNumber(0L, digitHeight = 18f)

        init {
            setSize(205f, 65f)
            GdImage("images/devil_king/ic_zip_xd_bg.png").run {
                setPosition(0f, 0f)
                addActor(this)
            }

            zipNumber.run {
                // Centres the number in the first 140 units (205 minus 65), then shifts it right
                // by 32. A 40 wide number lands at (205 - 65 - 40) / 2 + 32 = 82.
                setPosition((this@ZipGroup.width - 65f - zipNumber.width) / 2 + 32f, 5f)
                this@ZipGroup.addActor(this)
            }

            this.addClickListener { onZipClick(this) }
        }

        private companion object {
            @JvmStatic
            fun onZipClick(group: ZipGroup) {
                group.noop()
            }
        }

    }

    private val gameView = mView
    private val attackGroup = AttackGroup()

    private val historyGroup = HistoryGroup()

    private val leftArrow = GdImage("images/devil_king/ic_left_arrow.png").apply {
        isVisible = false
        setSize(42f, 55.5f)
    }

    private val rightArrow = GdImage("images/devil_king/ic_right_arrow.png").apply {
        isVisible = false
        setSize(42f, 55.5f)
    }

    private val hintLabel = BaseLabel("适度娱乐,理性消费", 20)

    /**
     * Builds a new action on each call because one action instance runs on only one actor. Each
     * cycle shrinks to 85% over 0.8 s and grows back over 0.8 s, repeating forever.
     */
    private fun createPulse(): Action {
        return Actions.forever(
            Actions.sequence(
                Actions.scaleTo(0.85f, 0.85f, 0.8f),
                Actions.scaleTo(1.0f, 1.0f, 0.8f)
            )
        )
    }

    /**
     * Attaches a pulse only to an arrow with no running action, so repeated calls never stack
     * pulses. Whether an arrow is visible is set by showBaker.
     */
    fun updateArrows() {
        if (!leftArrow.hasActions()) {
            leftArrow.addAction(createPulse())
        }
        if (!rightArrow.hasActions()) {
            rightArrow.addAction(createPulse())
        }
    }

    private var currentIndex = 0

    private var bakers: List<Baker> = listOf()

    private val nickTag = GdImage()

    private val selfMark = GdImage("images/devil_king/ic_mark_self.png").apply {
        isVisible = false
    }

    private val becomeKingButton = GdImage("images/devil_king/ic_become_king.png")

    /**
     * Drawn on top of becomeKingButton. Touch is disabled so that taps on the text still reach the
     * button underneath.
     */
    private val kingLabel = BaseLabel("神", 24).apply {
        setFontColor(Color.valueOf("#FFF268"))
        setAlignment(Align.center)
        width = becomeKingButton.width
        touchable = Touchable.disabled
    }

    val recordView = RecordView()

    /**
     * Refreshes every per-entry view for index. getOrNull means an out-of-range index or an empty
     * list falls back to attack 0, the default nick and user id 0 instead of throwing.
     */
    private fun showBaker(index: Int) {
        attackGroup.setAttack(bakers.getOrNull(index)?.userMoney ?: 0L)
        nickTag.setDrawable(
            TextLib.createTextTexture(
                bakers.getOrNull(index)?.userNick ?: "阿修罗", 24f, "#f8f0cb", 6
            )
        )
        // Re-aligned on each call because the new texture's width moves the nick. selfMark is then
        // placed 2 units to the left of the nick.
        nickTag.alignHorizontally(this)
        nickTag.x += 10f
        selfMark.x = nickTag.x - selfMark.width - 2
        selfMark.y = nickTag.y + 2f
        leftArrow.isVisible = index != 0
        // Shown only while a later baker exists, so an empty list hides the right arrow too.
        rightArrow.isVisible = index < bakers.size - 1
        val game = findGame()
        selfMark.isVisible = if (game != null) {
            game.appProvider.isSelfUser(
                bakers.getOrNull(index)?.userId ?: 0L
            )
        } else {
            false
        }
        // The label and button follow whether the local user appears anywhere in the list, not
        // only in the shown entry. At list position 0 the label shows that baker's openCount and
        // balanceCount; at any other position it shows the position number.
        val topRanked = findTopRanked()
        if (topRanked != null) {
            kingLabel.isVisible = true
            kingLabel.setText(
                if (topRanked.first != 0) "前序${topRanked.first}位魔神" else "第${topRanked.second.openCount}局,余${topRanked.second.balanceCount}局"
            )
            becomeKingButton.setTexture("images/devil_king/ic_king_setting_bg.png")
        } else {
            kingLabel.isVisible = false
            becomeKingButton.setTexture("images/devil_king/ic_become_king.png")
        }
    }

    /**
     * Schedules removal five seconds after the call. If the hint has already left the tree,
     * nothing is scheduled.
     */
    fun hideHint() {
        if (hintLabel.parent != null) {
            hintLabel.addAction(
                Actions.delay(5f, Actions.removeActor())
            )
        }
    }

    /**
     * Returns the local user's position in bakers together with that baker. It returns null when
     * no game is found or the user is absent. For example, if the local user is third in the list,
     * the result is (2, bakers[2]).
     */
    fun findTopRanked(): Pair<Int, Baker>? {
        val provider = findGame()?.appProvider ?: return null
        val index = bakers.indexOfFirst {
            provider.isSelfUser(it.userId)
        }
        if (index == -1) return null
        return Pair(index, bakers[index])
    }

    /**
     * True only when the first baker is the local user. An empty list or a missing game gives
     * false.
     */
    fun isTopOwned(): Boolean {
        val provider = findGame()?.appProvider ?: return false
        return provider.isSelfUser(
            bakers.firstOrNull()?.userId ?: return false
        )
    }

    /**
     * Stays null until the first showHegemony call. hideFloat detaches the panel but keeps this
     * reference.
     */
    var floatPanel: HegemonyFloat? = null

    /**
     * Layout runs top-down from a height of 556. The hint sits 49 units plus its own height below
     * the top, and the skeleton sits under it, overlapping by 35. The button is centred on the
     * skeleton's bottom edge, skY. The attack group is 10 units above the button, and the nick is
     * 5 units above the attack group. Children draw in the order they are added, so the hint is
     * added after the skeleton to draw over it.
     */
    init {
        val sh = 556f
        setSize(GameSize.designWidth, sh)
        leftArrow.setPosition(198f, Utils.centerOffsetY(this, leftArrow) + 50f)
        leftArrow.addClickListener(1f) { onShowPrevious() }
        addActor(leftArrow)
        // Both arrows have the same size, so measuring against leftArrow gives the right arrow the
        // same y.
        rightArrow.setPosition(width - 230f, Utils.centerOffsetY(this, leftArrow) + 50f)
        rightArrow.addClickListener(1f) { onShowNext() }
        addActor(rightArrow)
        hintLabel.alignHorizontally(this)
        hintLabel.y = sh - 34f - hintLabel.height - 15f
        val skeletonLabel = BaseSkeletonActor()
        skeletonLabel.load(
            BaseSkeletonActor.Params.create(
                "animations/jiangshimowang/jiangshimowang.atlas",
                "animations/jiangshimowang/jiangshimowang.json",
                "stan"
            )
        )
        val skY = hintLabel.y - skeletonLabel.height + 35f
        skeletonLabel.setPosition(Utils.centerOffsetX(this, skeletonLabel) + 15, skY)
        addActor(skeletonLabel)
        addActor(hintLabel)
        historyGroup.run {
            setPosition(0f, skY - (historyGroup.height / 2) - 45)
            this@DevilKingGroup.addActor(this)
        }
        var becomeY = skY - becomeKingButton.height / 2
        becomeKingButton.setPosition(Utils.centerOffsetX(this, becomeKingButton) + 5, becomeY)
        becomeKingButton.addClickListener { onBecomeKing() }
        addActor(becomeKingButton)
        kingLabel.setPosition(becomeKingButton.x, becomeKingButton.y + 16f)
        addActor(kingLabel)
        attackGroup.run {
            setY(becomeY + becomeKingButton.height + 10)
            this@DevilKingGroup.addActor(this)
        }
        nickTag.run {
            setY(attackGroup.y + attackGroup.height + 5f)
            addActor(this)
        }
        selfMark.run {
            addActor(this)
        }
        // The arrows start pulsing while still hidden, so showing them later needs no new action.
        updateArrows()
        recordView.run {
            x = 10f
            y = this@DevilKingGroup.height - recordView.height - 110f
            this@DevilKingGroup.addActor(recordView)
        }
    }

    /**
     * Every new list restarts browsing at the first entry.
     */
    fun setBakers(infos: List<Baker>) {
        bakers = infos
        currentIndex = 0
        showBaker(0)
    }

    fun setRecordValue(value: Long) {
        recordView.recordNumber.setNumber(value)
    }

    /**
     * A rank of zero or less returns the not-participated text whatever the amount, and a negative
     * self is clamped to 0. Amounts above 9999 are shown in thousands: 12345 becomes 12, is
     * formatted with the pattern "###" and gets a K suffix. Smaller amounts keep their raw digits,
     * and a trailing space is added.
     */
    fun formatReward(self: Long, rank: Int): String {
        val money = if (self > 0) self else 0L
        if (rank <= 0) {
            return "未参与"
        }
        return "我的奖励:" + (if (money > 9999) {
            "${(money / 1000).formatNumber("###")}K"
        } else {
            money.toString()
        }) + " "
    }

    /**
     * Clamps at the first entry, so pressing left at index 0 shows entry 0 again.
     */
    private fun onShowPrevious() {
        currentIndex--
        if (currentIndex < 0) {
            currentIndex = 0
        }
        showBaker(currentIndex)
    }

    private fun onShowNext() {
        currentIndex++
        if (currentIndex >= bakers.size) {
            currentIndex = bakers.size - 1
        }
        showBaker(currentIndex)
    }

    /**
     * Opens the panel when the local user is in the list, otherwise the win dialog. The button
     * press is reported in both cases.
     */
    private fun onBecomeKing() {
        if (findTopRanked() != null) {
            openPanel()
        } else {
            showWinDialog()
        }
        GdfdHSAnn.reportIndexPage("成为魔神按钮")
    }

    fun setHistory(result: List<Int>) {
        historyGroup.setHistory(result)
    }

    fun resetHistory() {
        historyGroup.reset()
    }

    fun setPool(number: Long) {
        floatPanel?.setValue(number)
    }

    /**
     * The position is computed only once, when the float is created: 11 units below recordView.
     * Inserting it before recordView in child order makes it draw underneath the record view.
     */
    fun showHegemony(pool: Long, self: Long, rank: Int) {
        val float =
            floatPanel ?: HegemonyFloat().apply {
                setPosition(recordView.x, recordView.y - height - 11)
                floatPanel = this
            }
        setPool(pool)
        updateFloat(self, rank)
        addActorBefore(recordView, float)
    }

    fun updateFloat(self: Long, rank: Int) {
        floatPanel?.setStatus(formatReward(self, rank))
    }

    /**
     * Keeps floatPanel, so the next showHegemony reattaches the same instance at its original
     * position.
     */
    fun hideFloat() {
        (floatPanel as? Actor)?.remove()
    }

    fun addHistory(item: Int) {
        historyGroup.setPendingIndex(item)
    }

    fun clearHistory() {
        historyGroup.advance()
    }
}
