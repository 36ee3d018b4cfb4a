/*
 * Builds the bottom chip bar: a background, a row of selectable chip items (one per
 * GameConfig.multiples value) and a repeat button that re-sends a list of earlier bets. Exactly
 * one Item is checked at a time; onItemClick moves the check mark and reports the chosen chip, and
 * getCheckedIndex reads it back. setRepeatList loads the bets into Repeat.pending and enables the
 * button; a click disables it and drains pending through a Timer task, one bet per tick, while
 * cancelRepeat stops a run in progress.
 */
package com.cq.game.gdt.v2.gdx.views

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.utils.Timer
import com.cq.game.gdt.v2.ann.GdfdHSAnn
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.PropNumber
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.alignCenter
import com.cq.game.gdt.v2.gdx.base.findGame
import com.cq.game.gdt.v2.gdx.base.sendFruitBet
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.gdt.v2.model.bean.BetSucBean
import com.cq.game.library.base.assets.GameSize
import com.cq.game.library.base.ui.ActionClick
import java.util.LinkedList

class ChipListGroup : Group() {

    private val repeatButton: Repeat

    private val items: List<Item>

    init {
        setSize(GameSize.designWidth, 132f)

        addActor(GdImage("images/bottom/game_bottom_bg.png"))

        repeatButton = Repeat()
        repeatButton.y = 13f
        // Right-aligns the button with an 11 px margin from the bar's right edge.
        repeatButton.x = width - repeatButton.width - 11f
        addActor(repeatButton)

        // Each multiple becomes an Item whose index is that value, so values must start at 1 for
        // the Item's 1-based asset lookup; items sit 116 px apart, e.g. position 2 lands at x = 7
        // + 2 * 116 = 239.
        items = GameConfig.multiples.mapIndexed { index, value ->
            val item = Item(value)
            item.x = 7f + index * 116f
            item.y = 8f
            item.addClickListener(1f, this::onItemClick)
            item
        }
        items.forEach(::addActor)

        // Starts with the first chip selected, which also runs the click sound and report path
        // once during construction.
        onItemClick(items.first())
    }

    fun getCheckedIndex(): Int {
        // Returns the Item's index value, not its position in the list, and 0 when nothing is
        // checked.
        return items.firstOrNull { it.checked }?.index ?: 0
    }

    private fun onItemClick(actor: Actor) {
        if (actor !is Item) {
            return
        }
        val game = findGame()
        game?.soundControl?.playClick()
        // A click on the already-selected chip still plays the sound but changes nothing and sends
        // no report.
        if (actor.checked) {
            return
        }
        // Unchecks the previous chip before checking the new one, keeping at most one checked
        // item.
        items.find { it.checked }?.checked = false
        actor.checked = true
        val chipLabel = when (actor.index) {
            1 -> "灵丹50"
            2 -> "金丹100"
            3 -> "葫芦500"
            4 -> "蟠桃1K"
            5 -> "人参果5K"
            else -> ""
        }
        GdfdHSAnn.reportIndexPage(chipLabel)
    }

    /**
     * Updates every item whose index matches; an unknown moneyIndex leaves all items unchanged.
     */
    fun setItemAmount(moneyIndex: Int, number: Long) {
        items.forEach {
            if (it.index == moneyIndex) {
                it.setAmount(number)
            }
        }
    }

    /**
     * Replaces any earlier list rather than appending, and enables the button only when there is
     * something to repeat.
     */
    fun setRepeatList(list: List<BetSucBean>) {
        repeatButton.pending.clear()
        repeatButton.pending += list
        repeatButton.setEnabled(list.isNotEmpty())
    }

    fun cancelRepeat() {
        repeatButton.task.cancel()
    }

    class Item(val index: Int) : Group() {

        private val selectedImage = GdImage(GdfdAssets.Images.bottomSelectedChips[index - 1])
        private val icon = GdImage(GdfdAssets.Images.bottomNormalChips[index - 1])
        private val amountNumber = PropNumber(
            number = 999,
            digitHeight = 22f
        )

        var checked: Boolean = false
            set(value) {
                // Returning on an unchanged value stops a second forever-blink from being stacked
                // on the selection image.
                if (field == value) {
                    return
                }
                field = value
                selectedImage.isVisible = value
                if (value) {
                    selectedImage.apply {
                        // Alpha is reset to full because clearActions can stop the blink midway
                        // through a fade.
                        color.a = 1f
                        addAction(blinkAction())
                    }
                } else {
                    selectedImage.clearActions()
                }
            }

        init {
            setSize(116f, 122f)
            selectedImage.alignCenter(this)
            selectedImage.isVisible = false
            addActor(selectedImage)
            icon.alignCenter(this)
            addActor(icon)
            amountNumber.x = width - 50f
            amountNumber.y = height - 50f
            addActor(amountNumber)
        }

        private fun blinkAction(): RepeatAction {
            // Fades the selection image to 60% and back over 0.4 s each way, repeating until
            // cleared when the item is unchecked.
            val forever = Actions.forever(
                Actions.sequence(
                    Actions.alpha(0.6f, 0.4f),
                    Actions.alpha(1f, 0.4f)
                )
            )
            return forever
        }

        fun setAmount(number: Long) {
            // Caps the shown amount at 999, so 1500 is displayed as 999.
            val n = if (number > 999L) 999L else number
            amountNumber.setNumber(n)
        }

        companion object
    }

    class Repeat : GdImage("images/bottom/repeat_n.png") {

        val pending = LinkedList<BetSucBean>()

        // Re-sends the pending bets, one per timer tick
        val task = object : Timer.Task() {
            override fun run() {
                // Each tick takes the next bean off pending; an empty list makes a tick do nothing.
                val bean = pending.pollFirst() ?: return
                this@Repeat.sendFruitBet(bean.fruitIndex, bean.moneyIndex)
            }
        }

        private val clickListener = object : ActionClick() {
            override fun onClick(actor: Actor, x: Float, y: Float) {
                // Disabling first removes this listener, so a run cannot be restarted until
                // setRepeatList re-enables the button.
                setEnabled(false)
                if (pending.isNotEmpty()) {
                    task.cancel()
                    // The repeat count is size - 1 because Timer runs the task once plus that many
                    // repeats, e.g. 3 pending bets give 3 runs 0.15 s apart with no initial delay.
                    Timer.schedule(task, 0f, 0.15f, pending.size - 1)
                }
            }
        }

        fun setEnabled(enable: Boolean) {
            if (enable) {
                setTexture("images/bottom/repeat_s.png")
                addListener(clickListener)
            } else {
                setTexture("images/bottom/repeat_n.png")
                removeListener(clickListener)
            }
        }
    }
}
