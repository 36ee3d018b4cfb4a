/*
 * Lays out the top-right buttons: a more button at x 20 and an exit button at x 72, each 40 wide
 * in a 140 by 62 group. The more click runs moveChip on this view, and the exit click ends the
 * application through Gdx.app.exit. Both clicks report the same index page string.
 */
package com.cq.game.gdt.v2.gdx.views.head

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.ann.GdfdHSAnn
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.alignHorizontally
import com.cq.game.gdt.v2.gdx.base.moveChip
import com.cq.game.library.base.ui.BaseLabel

class TopRightView : Group() {
    val moreButton = ItemBtn("更多", "images/head/ic_more_button.png")


    init {
        this.setSize(140f, 62f)

        moreButton.addClickListener { onMoreClick(this, it) }
        moreButton.x = 20f
        addActor(moreButton)

        val exitButton = ItemBtn("退出", "images/head/ic_exit.png")
        exitButton.setPosition(72f, 0f)
        exitButton.addClickListener { onExitClick(it) }
        addActor(exitButton)
    }

    /**
     * Stacks a caption under its icon, both centred horizontally, with a hidden red dot over the
     * icon's top-right corner.
     */
    class ItemBtn(text: String, icon: String) : Group() {

        val redDot = GdImage("images/head/more_red_point.png")

        init {
            redDot.isVisible = false

            this.setSize(40f, 62f)
            val buttonText = BaseLabel(text, 18)
            buttonText.setFontColor(Color.WHITE)
            buttonText.alignHorizontally(this)
            val iconView = GdImage(icon)
            iconView.alignHorizontally(this)
            // The icon's bottom sits 20 pixels below the top of the caption, so the two overlap
            // slightly.
            iconView.y = buttonText.height - 20
            addActor(iconView)
            addActor(buttonText)


            redDot.setPosition(
                iconView.x + iconView.width - 10,
                iconView.y + iconView.height - 15
            )
            this.addActor(redDot)
        }
    }

    companion object {
        fun onMoreClick(topRightView: TopRightView, it: Actor) {
            topRightView.moveChip()
            GdfdHSAnn.reportIndexPage("更多、每日任务、魔神争霸、活动说明、音乐开关、联系客服、退出")
        }

        fun onExitClick(it: Actor) {
            Gdx.app.exit()
            GdfdHSAnn.reportIndexPage("更多、每日任务、魔神争霸、活动说明、音乐开关、联系客服、退出")
        }
    }
}
