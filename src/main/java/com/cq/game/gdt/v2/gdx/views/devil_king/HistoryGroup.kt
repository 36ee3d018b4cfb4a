/*
 * Shows a row of up to ten history icons beside a flag and animates a new entry sliding in at the
 * front. setHistory copies a list of 1-based icon types and paints them onto the headers in list
 * order. setPendingIndex stores the next type, and advance animates it in: every header glides to
 * its neighbour's slot, the last one flies up and is dropped, and a new header grows into the
 * first slot. reset makes advance do nothing until setPendingIndex is called again.
 */
package com.cq.game.gdt.v2.gdx.views.devil_king

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.library.base.assets.GameSize
import java.util.LinkedList

class HistoryGroup : Group() {
    private val flagImage = GdImage("images/devil_king/ic_war_flag.png")
    /**
     * Icon types in display order; entry i drives the image of header i.
     */
    private val history: MutableList<Int> = LinkedList()
    /**
     * Headers in slot order; advance inserts new headers at index 0 and removeHeader drops the one
     * that flew out.
     */
    private val headers: MutableList<AnimationHeader> = mutableListOf()
    /**
     * Position of the first slot, taken from ah1, used as the target of every incoming header.
     */
    private var headerX = 0f
    private var headerY = 0f

    /**
     * Holds a 1-based icon type despite the name; -1 disarms advance, and advance itself never
     * clears it, so repeated calls reuse the same value.
     */
    private var pendingIndex = -1

    init {
        setSize(GameSize.designWidth, 160f)
        headers.clear()
        //旗帜.
        flagImage.setPosition(15f, height - flagImage.height)
        addActor(flagImage)
        //头像
        val ah1 = AnimationHeader()
        ah1.setSize(62f, 62f)
        // Each 62-pixel slot is placed relative to earlier ones: y drops by 38, 20, 11 and 5 over
        // the first five, stays level for ah6, then climbs back by 5, 11, 20 and 38, so the row
        // dips and rises symmetrically and ah10 ends at ah1's height.
        ah1.setPosition(flagImage.width + 20, height - flagImage.height - 16f)
        headerX = ah1.x
        headerY = ah1.y
        headers.add(ah1)
        addActor(ah1)
        val ah2 = AnimationHeader()
        ah2.setSize(62f, 62f)
        ah2.setPosition(ah1.x + ah1.width - 10, ah1.y - 38f)
        headers.add(ah2)
        addActor(ah2)
        val ah3 = AnimationHeader()
        ah3.setSize(62f, 62f)
        ah3.setPosition(ah2.x + ah2.width - 2f, ah2.y - 20f)
        headers.add(ah3)
        addActor(ah3)
        val ah4 = AnimationHeader()
        ah4.setSize(62f, 62f)
        ah4.setPosition(ah3.x + ah3.width - 2f, ah3.y - 11f)
        headers.add(ah4)
        addActor(ah4)
        val ah5 = AnimationHeader()
        ah5.setSize(62f, 62f)
        ah5.setPosition(ah4.x + ah4.width - 2f, ah4.y - 5f)
        headers.add(ah5)
        addActor(ah5)
        val ah6 = AnimationHeader()
        ah6.setSize(62f, 62f)
        ah6.setPosition(ah5.x + ah5.width - 2f, ah4.y - 5f)
        headers.add(ah6)
        addActor(ah6)
        val ah7 = AnimationHeader()
        ah7.setSize(62f, 62f)
        ah7.setPosition(ah6.x + ah6.width - 2f, ah3.y - 11f)
        headers.add(ah7)
        addActor(ah7)
        val ah8 = AnimationHeader()
        ah8.setSize(62f, 62f)
        ah8.setPosition(ah7.x + ah7.width - 2f, ah2.y - 20f)
        headers.add(ah8)
        addActor(ah8)
        val ah9 = AnimationHeader()
        ah9.setSize(62f, 62f)
        ah9.setPosition(ah8.x + ah8.width - 2f, ah1.y - 38f)
        headers.add(ah9)
        addActor(ah9)
        val ah10 = AnimationHeader()
        ah10.setSize(62f, 62f)
        ah10.setPosition(ah9.x + ah9.width - 10f, height - flagImage.height - 16f)
        headers.add(ah10)
        addActor(ah10)
    }

    private fun refreshHeaders() {
        var index = 0
        for (header in headers) {
            // Stops at the shorter list: with four types only the first four headers change and
            // the rest keep their old image, and types past the tenth are not shown. A type of 3
            // selects historyIcons[2].
            val type = history.elementAtOrNull(index) ?: break
            header.setHeaderImage(GdfdAssets.Images.historyIcons[type - 1])
            index++
        }
    }

    fun setHistory(list: List<Int>) {
        this.history.clear()
        this.history.addAll(list)
        refreshHeaders()
    }

    fun setPendingIndex(index: Int) {
        pendingIndex = index
    }

    fun advance() {
        // Nothing was set with setPendingIndex since construction or reset.
        if (pendingIndex < 0) return
        //向前推
        var index = 0
        while (true) {
            val current = headers.elementAtOrNull(index) ?: break
            val next = headers.elementAtOrNull(index + 1) ?: break
            // moveTo reads next.x and next.y now, so each header heads for where its neighbour
            // stood at the call; the last header has no neighbour and is handled below.
            current.addAction(
                Actions.moveTo(next.x, next.y, 0.3f)
            )
            index++
        }
        //最后一个 缩小向上飘， 完成后移除.
        headers.lastOrNull()?.let { header ->
            header.addAction(
                Actions.parallel(
                    Actions.sequence(
                        Actions.moveTo(header.x + 62, header.y + 78f, 0.3f),
                        Actions.run {
                            //动画完成.
                            removeHeader(header, this)
                        }
                    ),
                    Actions.alpha(0f, 0.5f),
                    Actions.scaleTo(0.6f, 0.6f, 0.3f)
                )
            )
        }

        //在第一位加载一个新的.
        val animation = AnimationHeader().also {
            // pendingIndex 2 picks historyIcons[1]. The new header starts transparent at 60% size
            // at the left edge, level with the flag, with a centred origin so scaling grows it
            // about its middle.
            it.setHeaderImage(GdfdAssets.Images.historyIcons[pendingIndex - 1])
            it.setSize(62f, 62f)
            it.setPosition(0f, flagImage.y)
            it.color.a = 0f
            it.scaleX = 0.6f
            it.scaleY = 0.6f
            it.originX = it.width / 2
            it.originY = it.height / 2
            addActor(it)
        }
        // The run sits inside the parallel, so insertHeaderFirst fires on the first frame and the
        // new header is at index 0 while still moving; until removeHeader runs 0.3s later the list
        // holds eleven headers.
        animation.addAction(
            Actions.parallel(
                Actions.sequence(
                    Actions.alpha(1f),
                    Actions.scaleTo(1.2f, 1.2f, 0.3f),
                    Actions.delay(0.15f, Actions.scaleTo(0.9f, 0.9f, 0.15f)),
                    Actions.scaleTo(1.0f, 1.0f, 0.15f)
                ),
                Actions.moveTo(headerX, headerY, 0.3f),
                Actions.run {
                    //完成
                    insertHeaderFirst(animation, this)
                }
            )
        )
    }

    fun reset() {
        // Only disarms advance; history and headers keep their current state.
        pendingIndex = -1
    }

    companion object {

        private fun removeHeader(animation: AnimationHeader, group: HistoryGroup) {
            // The header that flew out leaves the row, so the row keeps ten.
            group.removeActor(animation)
            group.headers.remove(animation)
        }

        private fun insertHeaderFirst(animation: AnimationHeader, group: HistoryGroup) {
            animation.playAnimation()
            group.headers.add(0, animation)
        }
    }
}
