package com.cq.game.gdt.v2.gdx.views.devil_king

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.alignCenter

/**
 * Header of fixed 62x62 size with an 88x88 icon centred behind the base image, so the icon
 * overhangs by 13 units on each side.
 */
class AnimationHeader : Group() {

    val baseImage = GdImage()
    val rotatingIcon = GdImage("images/devil_king/ic_history_round.png").apply {
        setSize(88f, 88f)
        // Origin at the centre so the rotation spins the icon in place rather than around its
        // corner.
        originX = width / 2
        originY = height / 2
        color.a = 0f
    }

    init {
        baseImage.setSize(62f, 62f)
        setSize(62f, 62f)
        // The icon is added before the base image, so it draws underneath it.
        rotatingIcon.alignCenter(this)
        addActor(rotatingIcon)
        baseImage.alignCenter(this)
        addActor(baseImage)
    }

    fun setHeaderImage(path: String) {
        baseImage.setTexture(path)
    }

    fun playAnimation() {
        // Repeated calls while the spin is running are ignored instead of stacking a second spin.
        if (!rotatingIcon.hasActions()) {
            rotatingIcon.addAction(
                Actions.parallel(
                    Actions.sequence(
                        Actions.alpha(1f),
                        Actions.rotateTo(-360f * 2 - 180f, 1.5f),
                        Actions.run {
                            // After removal the icon has no parent, so later calls to
                            // playAnimation add an action to an actor that is no longer drawn.
                            removeIcon(this@AnimationHeader)
                        }),
                    Actions.delay(1.1f, Actions.alpha(0f, 0.4f))
                )
            )
        }
    }

    private companion object {
        @JvmStatic
        fun removeIcon(header: AnimationHeader) {
            header.removeActor(header.rotatingIcon)
        }
    }
}
