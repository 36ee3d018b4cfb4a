/*
 * Shows a network-loaded activity icon with a red dot for pending counts. Once the image loads,
 * the dot is added and the icon pulses forever from full size to 0.8 and back, two seconds a
 * cycle.
 */
package com.cq.game.gdt.v2.gdx.views.head

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.library.base.tools.Utils
import com.cq.game.library.base.ui.NetImageActor

/**
 * 显示活动的
 */
class TopActivityGroup : Group(), NetImageActor.LoadListener {
    val netImage = NetImageActor.create()
    val redDot = GdImage("images/head/more_red_point.png")
    init {
        this.setSize(108f, 80f)

        netImage.setLoadListener(this)
        netImage.setSize(108f, 80f)
        netImage.setPosition(Utils.centerOffsetX(this, netImage), -2f)
        // The centred origin makes the pulse scale around the icon's middle.
        netImage.setOrigin(netImage.width / 2f, netImage.height / 2f)
        addActor(netImage)

        redDot.setSize(16f, 16f)
        redDot.y = netImage.height - redDot.height - 4
        redDot.x = netImage.x + 80
        redDot.isVisible = false
    }

    override fun onLoaded() {
        this.addActor(redDot)
        // Clears the previous pulse so that repeated loads do not stack loops.
        netImage.clearActions()
        val sequence = Actions.sequence(
            Actions.scaleTo(0.8f, 0.8f, 1.0f),
            Actions.scaleTo(1f, 1f, 1.0f)
        )

        netImage.addAction(Actions.forever(sequence))
    }

    fun setRedDotCount(count: Int) {
        // Re-adding puts the dot last among the children, so it draws above the icon; it shows
        // only for a count above zero.
        redDot.remove()
        addActor(redDot)
        redDot.isVisible = count > 0
    }

    fun setIconAndCount(imgUrl: String?, count: Int) {
        redDot.remove()
        setRedDotCount(count)

        netImage.loadImage(imgUrl)
    }
}
