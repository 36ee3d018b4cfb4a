/*
 * Builds the more menu: four 60-high rows filling a 160 by 240 panel. Each row runs one action
 * when clicked and then hides the containing group. The music row keeps its state in a switch view
 * whose flag mirrors GameConfig.isMusicOpened inverted. The task row has a red dot that callers
 * toggle through setTaskRedDot.
 */
package com.cq.game.gdt.v2.gdx.views.head.more

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.cancelAuto
import com.cq.game.gdt.v2.gdx.base.findGame
import com.cq.game.gdt.v2.gdx.base.spin
import com.cq.game.gdt.v2.gdx.base.startAuto
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.library.base.ui.BaseLabel

class MoreView : Group() {

    val taskItem: MoreItemView
    val rankItem: MoreItemView
    val musicSwitch: MoreSwitchView
    val explainItem: MoreItemView

    init {
        this.setSize(160f, 240f)

        val bg = GdImage("images/head/more_bg.png")
        bg.setPosition(0f, 0f)
        this.addActor(bg)

        // Rows stack top to bottom at y 180, 120, 60 and 0.
        taskItem = MoreItemView("images/head/more_task.png", "每日任务")
        taskItem.setPosition(0f, 180f)
        this.addActor(taskItem)

        rankItem = MoreItemView("images/head/more_rank.png", "英雄排行")
        rankItem.setPosition(0f, 120f)
        this.addActor(rankItem)

        // Passing the negated setting makes a true switch flag mean music closed, so the off image
        // shows first when music is off.
        musicSwitch = MoreSwitchView(
            !GameConfig.isMusicOpened,
            "音乐开关",
            "images/head/more_music_close.png",
            "images/head/more_music_open.png"
        )
        musicSwitch.setPosition(0f, 60f)
        this.addActor(musicSwitch)

        explainItem = MoreItemView("images/head/more_explain.png", "活动说明")
        explainItem.setPosition(0f, 0f)
        this.addActor(explainItem)

        bindClicks()
    }

    fun bindClicks() {
        musicSwitch.addClickListener { onMusicClick(this, it) }
        explainItem.addClickListener { onExplainClick(this, it) }
        taskItem.addClickListener { onTaskClick(this, it) }
        rankItem.addClickListener { onRankClick(this, it) }
    }

    companion object {
        fun onMusicClick(moreView: MoreView, it: Actor) {
            // The switch flips first and the setting is read back from it. With music playing, the
            // flag goes from false to true, isMusicOpened becomes false and all sound stops.
            // Without a game, only the setting changes.
            moreView.musicSwitch.toggle()
            GameConfig.isMusicOpened = !moreView.musicSwitch.isOn()
            val game = moreView.findGame()
            if (game != null) {
                if (GameConfig.isMusicOpened) {
                    game.soundControl.playBgMusic()
                } else {
                    game.soundControl.stopAll()
                }
            }
            // 关闭父视图
            moreView.parent?.run { this.isVisible = false }
        }

        /**
         * Like the music row, each remaining row calls its own helper on this view and then hides
         * the parent.
         */
        fun onExplainClick(moreView: MoreView, it: Actor) {
            moreView.spin()
            moreView.parent?.run { this.isVisible = false }
        }

        fun onTaskClick(moreView: MoreView, it: Actor) {
            moreView.cancelAuto()
            moreView.parent?.run { this.isVisible = false }
        }

        fun onRankClick(moreView: MoreView, it: Actor) {
            moreView.startAuto()
            moreView.parent?.run { this.isVisible = false }
        }
    }

    /**
     * 设置任务按钮的小红点
     * @param isShow 是否显示小红点
     */
    fun setTaskRedDot(isShow: Boolean) {
        taskItem.setRedDotVisible(isShow)
    }

    /**
     * A 160 by 60 row: icon at (10, 9), caption at (58, 14) and a hidden red dot added last, so it
     * draws over the icon's top-right corner.
     */
    class MoreItemView(icon: String, text: String) : Group() {

        val redDot = GdImage("images/head/more_red_point.png")

        init {
            redDot.isVisible = false

            this.setSize(160f, 60f)
            val iconView = GdImage(icon)
            iconView.setPosition(10f, 9f)
            this.addActor(iconView)

            val label = BaseLabel(text, 22)
            label.setFontColor(Color.WHITE)
            label.setPosition(58f, 14f)
            this.addActor(label)
            redDot.setPosition(
                iconView.x + iconView.width - 15,
                iconView.y + iconView.height - 15
            )
            this.addActor(redDot)
        }

        fun setRedDotVisible(isShow: Boolean) {
            redDot.isVisible = isShow
        }
    }

    /**
     * A row whose icon follows def: true shows the off image and false the on image. The same flag
     * is what isOn returns.
     */
    class MoreSwitchView(
        private var def: Boolean,
        private val text: String,
        private val off: String,
        private val on: String
    ) :
        Group() {

        private var icon: GdImage? = null
        private var textLabel: BaseLabel? = null

        init {
            // Builds the icon from the starting flag and keeps it in icon, so toggle can retexture
            // it without adding actors.
            this.refreshIcon()
            this.setSize(180f, 60f)
        }

        fun isOn(): Boolean {
            return def
        }

        fun toggle() {
            def = !def
            if (def) {
                icon?.setTexture(off)
            } else {
                icon?.setTexture(on)
            }
        }

        fun refreshIcon() {
            val iconView: GdImage = if (def) {
                GdImage(off)
            } else {
                GdImage(on)
            }
            icon = iconView
            iconView.setPosition(10f, 9f)
            this.addActor(iconView)

            val label = BaseLabel(text, 22)
            label.setFontColor(Color.WHITE)
            textLabel = label
            label.setPosition(58f, 14f)
            this.addActor(label)
        }

    }
}
