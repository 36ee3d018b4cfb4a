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
            // The last spin took the icon out of the header and left it at the end angle; it goes
            // back underneath the base image and turns again from 0.
            if (rotatingIcon.parent == null) addActorAt(0, rotatingIcon)
            rotatingIcon.rotation = 0f
            rotatingIcon.addAction(
                Actions.parallel(
                    Actions.sequence(
                        Actions.alpha(1f),
                        Actions.rotateTo(-360f * 2 - 180f, 1.5f),
                        Actions.run {
                            // The next playAnimation puts the icon back before it spins.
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
