/*
 * Builds the top-left coin display: an icon, a 120-wide background holding the amount and an
 * optional plus sign. Tapping anywhere on it calls onPlusClick on the enclosing TopLeftView; the
 * tapped actor is ignored.
 */
package com.cq.game.gdt.v2.gdx.views.head

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.onPlusClick
import com.cq.game.library.base.ui.BaseLabel

class TopLeftView : Group() {
    val coinView = XiuView("images/head/wdqb_tg.png")
    init {
        this.setSize(200f, 40f)
        coinView.addClickListener { onCoinClick(this, it) }
        this.setSize(200f, 40f)
        this.addActor(coinView)
    }

    fun setCoins(data: Long) {
        // The raw number is written as plain decimal text, with no grouping or shortening.
        coinView.setLabelText(data.toString())
    }

    class XiuView(icon: String, addShow: Boolean = true) : Group() {
        val valueLabel = BaseLabel("0", 20)

        init {
            this.setSize(200f, 40f)
            val iconView = GdImage(icon)
            iconView.setSize(40f, 40f)
            iconView.setPosition(0f, 0f)
            addActor(iconView)

            if (addShow) {
                val plus = GdImage("images/head/ic_add.png")
                plus.setSize(30f, 30f)
                // x = 160 puts the plus just right of the label group, which spans x 40 to 160.
                plus.setPosition(iconView.width + 120, 2f)
                addActor(plus)
            }

            val labelGroup = Group()
            labelGroup.setSize(120f, 30f)
            val moneyBg = GdImage("images/head/ic_money_bg.png")
            moneyBg.setSize(120f, 30f)
            labelGroup.addActor(moneyBg)

            valueLabel.setFontColor(Color.WHITE)
            valueLabel.width = 120f
            // Text starts 5 pixels inside the background; the label is 120 wide, like the group.
            valueLabel.x = 5f
            labelGroup.addActor(valueLabel)

            labelGroup.setPosition(iconView.width, 3f)
            this.addActor(labelGroup)
        }

        fun setLabelText(data: String) {
            valueLabel.setText(data)
        }
    }

    companion object {
        fun onCoinClick(topLeftView: TopLeftView, it: Actor) {
            topLeftView.onPlusClick()
        }
    }
}
