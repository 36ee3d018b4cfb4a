/*
 * Shows a click-through guide. The screen sends input to its stage while it is shown and disposes
 * the stage on hide. The stage wraps a view holding one guide image and a skip button. Each tap on
 * the image moves to the next image in guideV2Images, and tapping past the last image, or pressing
 * skip, calls game.refresh().
 */
package com.cq.game.gdt.v2.gdx.guide

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.gdt.v2.gdx.IGdfdGame
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.alignCenter
import com.cq.game.library.base.BaseScreen
import com.cq.game.library.base.BaseSkeletonStage
import com.cq.game.library.base.assets.GameSize

class GdfdGuideScreen(game: IGdfdGame) : BaseScreen<GdfdGuideScreen.Stage>(Stage(game)) {

    override fun show() {
        super.show()
        // The stage only receives taps once it is the input processor.
        Gdx.input.inputProcessor = stage
    }

    override fun hide() {
        super.hide()
        (stage as Stage).dispose()
    }

    class Stage(private val game: IGdfdGame) : BaseSkeletonStage() {

        private val guideView = GdfdGuideView()
        /**
         * Position in guideV2Images of the image on screen; it starts at 0 to match the image the
         * view is built with.
         */
        private var index = 0

        init {
            guideView.image.addClickListener(1f) {
                index += 1
                // With 3 images, taps 1 and 2 show images 1 and 2; tap 3 reaches index 3 and calls
                // refresh instead.
                if (index < GdfdAssets.Images.guideV2Images.size) {
                    guideView.showFrame(index)
                } else {
                    game.refresh()
                }
            }
            guideView.skipButton.addClickListener(1f) {
                game.refresh()
            }
            addActor(guideView)
        }

    }

    class GdfdGuideView : Group() {

        val image = GdImage(GdfdAssets.Images.guideV2Images[0])

        val skipButton = GdImage("images/guide/guide_skip.png")

        init {
            // The view spans the design width and a height that adds the top and title areas.
            setSize(
                GameSize.designWidth,
                GameSize.designHeight + GameSize.topHeight + GameSize.titleHeight
            )
            image.alignCenter(this)
            image.setOrigin(Align.center)
            // Only shrinks the image: one taller than the view is scaled to fit, around the centre
            // origin set above.
            if (height < image.height) {
                image.setScale(height / image.height)
            }
            addActor(image)
            // The skip button sits 10 below the title area and 35 in from the right edge.
            skipButton.y =
                height - skipButton.height - 10f - GameSize.titleHeight
            skipButton.x = width - skipButton.width - 35f

            addActor(skipButton)
        }

        fun showFrame(index: Int) {
            // The index must lie within guideV2Images; Stage checks this before calling.
            image.setTexture(GdfdAssets.Images.guideV2Images[index])
        }
    }
}
