/*
 * Flies copies of the chosen gift images to the centre of this container. For each gift view given
 * to setFlyData, it adds a hidden ImageView copy at that gift's position. Each copy then spins,
 * shrinks and moves to the centre, and the copies start 50 ms apart. The callback from setFlyData
 * runs when the last flight ends. The stage controller drives this through onStageChanged:
 * DRAW_FLY plays the flights and INITIALIZED removes the copies, so setFlyData must be called
 * before DRAW_FLY.
 */
package com.cq.game.room.blindbox.v2.open.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.cq.game.room.blindbox.v2.open.StageV2
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2

/**
 * 盲盒礼物飞行效果容器
 */
class BlindBoxGiftFlyContainerV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), BlindBoxStageControllerV2.StageObserver {

    /**
     * Set only through setFlyData. Both lateinit fields are read by playFlyAnimation, and that
     * method reads animators.last(), so the list must hold at least one view.
     */
    private lateinit var flyViews: List<BlindBoxGiftViewV2>
    private lateinit var call: () -> Unit

    fun setFlyData(flyViews: List<BlindBoxGiftViewV2>, call: () -> Unit) {
        this.flyViews = flyViews
        this.call = call
    }

    fun playFlyAnimation() {
        val animators = ArrayList<AnimatorSet>()
        val copies = ArrayList<ImageView>()
        flyViews.forEachIndexed { _, giftView ->
            val giftImage = giftView.getGiftImage()
            val copyImageView = ImageView(context)
            val params = LayoutParams(giftImage.width, giftImage.height)
            copyImageView.setImageDrawable(giftImage.drawable)
            // The copy's bottom edge sits at the gift view's vertical centre. For example, with y
            // = 100, a view height of 200 and an image height of 80, startY is 100 + 100 - 80 =
            // 120. startX centres the image horizontally inside the gift view.
            val startY = (giftView.y + giftView.measuredHeight / 2) - giftImage.measuredHeight
            val startX = (giftView.x + (giftView.measuredWidth - giftImage.measuredWidth) / 2)
            params.topMargin = startY.toInt()
            params.leftMargin = startX.toInt()
            copyImageView.visibility = INVISIBLE
            addView(copyImageView, params)
            copies.add(copyImageView)
            // The end point centres the copy in this container. Integer division can drop half a
            // pixel.
            val endX = measuredWidth / 2 - giftImage.measuredWidth / 2
            val endY = measuredHeight / 2 - giftImage.measuredHeight / 2
            val path = Path()
            path.moveTo(startX, startY)
            // The control point equals the start point, so the curve runs straight from the gift
            // to the centre.
            path.quadTo(
                startX,
                startY,
                endX.toFloat(),
                endY.toFloat()
            )
            val animatorSet = AnimatorSet()
            // View.X and View.Y take the path's x and y together. The path starts at the margins,
            // so the copy does not jump when the flight starts.
            val animatorSetPath = ObjectAnimator.ofFloat(copyImageView, X, Y, path)
            val rotatetion = ObjectAnimator.ofFloat(copyImageView, "rotation", 0f, 359f)
            val scaleX = ObjectAnimator.ofFloat(copyImageView, "scaleX", 1.4f, 0.3f)
            val scaleY = ObjectAnimator.ofFloat(copyImageView, "scaleY", 1.4f, 0.3f)
            animatorSet.play(rotatetion).with(animatorSetPath).with(scaleY).with(scaleX)
            animatorSet.duration = 1200L
            animators.add(animatorSet)
            // The copy is only hidden here and stays a child until clearFlyViews runs.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    copyImageView.visibility = INVISIBLE
                }
            })
        }
        // Flight i starts i * 50 ms after this call. With five gifts, the last flight starts at
        // 200 ms and ends near 1400 ms.
        animators.forEachIndexed { index: Int, animatorSet: AnimatorSet ->
            postDelayed({
                run {
                    // Shows the copy that belongs to this animator. clearFlyViews empties the
                    // container at INITIALIZED.
                    copies[index].visibility = VISIBLE
                    animatorSet.start()
                }
            }, (index * 50).toLong())
        }
        // All flights last 1200 ms and the last one starts last, so its end is the point where
        // every flight has finished.
        animators.last().addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                call()
            }
        })
    }

    fun clearFlyViews() {
        removeAllViews()
    }

    override fun onStageChanged(stageV2: StageV2) {
        when (stageV2) {
            StageV2.DRAW_FLY -> playFlyAnimation()
            StageV2.INITIALIZED -> clearFlyViews()
            else -> {}
        }
    }
}
