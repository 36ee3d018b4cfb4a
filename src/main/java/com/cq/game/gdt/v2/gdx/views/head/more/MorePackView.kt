/*
 * Holds the more menu in a hidden overlay covering the design area plus the top bar. A click on
 * the overlay hides it, and showMore only toggles the task red dot.
 */
package com.cq.game.gdt.v2.gdx.views.head.more

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.library.base.assets.GameSize

/**
 * 更多层，主要显示更多的布局
 * 主要为：
 * 每日任务、英雄排行、音乐开关、活动说明
 *
 * 点击背景或各项时都会自动隐藏
 */
class MorePackView : Group(){
    val moreView = MoreView()
    init {
        this.setSize(GameSize.designWidth, GameSize.designHeight + GameSize.topHeight)
        this.isVisible = false

        // Places the menu 250 in from the right edge and 80 below the top.
        moreView.x = this.width - 250
        moreView.y = this.height - moreView.height - 80
        this.addActor(moreView)

        this.addClickListener(1.0f) { onBackgroundClick(this, it) }
    }

    fun showMore(isShow: Boolean) {
        moreView.setTaskRedDot(isShow)
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
    }

    companion object {
        fun onBackgroundClick(morePackView: MorePackView, it: Actor) {
            morePackView.isVisible = false
        }
    }
}
