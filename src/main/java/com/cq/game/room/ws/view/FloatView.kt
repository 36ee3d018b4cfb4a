/*
 * Shows animated number popups. Each showAddCount call places a ChildTv at bottom centre, draws
 * the number as a row of digit images, then floats it up 40dp while fading it over 500ms. When the
 * animation ends, the child removes itself. Its detach returns it to a pool of up to 10, so later
 * calls reuse it instead of creating a new view.
 */
package com.cq.game.room.ws.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.util.Pools
import com.cq.game.room.ws.R
import com.cq.game.room.ws.utils.ResUtils
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.library.utils.appendImageRes
import com.cq.library.utils.buildSpannable

class FloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Holds detached ChildTv views. Once 10 are held, SimplePool refuses further releases, and
     * those views are simply dropped.
     */
    private val pool = Pools.SimplePool<ChildTv>(10)

    fun showAddCount(addCount: Int) {
        // Zero or negative counts show nothing, which also keeps a minus sign out of the digit
        // loop below.
        if (addCount <= 0) {
            return
        }
        val rp = pool.acquire()
        if (rp != null) {
            rp.floatUp(addCount)
        } else {
            ChildTv().floatUp(addCount)
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Used by addView(this) in floatUp, which passes no params, so every popup starts centred
        // at the bottom.
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
    }

    inner class ChildTv : AppCompatTextView(this@FloatView.context) {
        private val endListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removal triggers onDetachedFromWindow, which is what returns this view to the
                // pool.
                removeFromParent()
            }
        }
        /**
         * Negative, so the animation moves the view up by 40dp.
         */
        private val offsetY = -context.dipToPx(40f).toFloat()

        init {
            // Set once at creation, so pooled views keep this scale across reuse.
            scaleX = 1.3f
            scaleY = 1.3f
        }

        fun floatUp(num: Int) {
            // Reuse needs a clean start: detach if still attached, then reset the position and
            // alpha left by the previous run.
            removeFromParent()
            translationY = 0f
            alpha = 1f
            text = buildSpannable {
                appendImageRes(
                    this@ChildTv.context,
                    R.drawable.ws_float_num_10
                )
                // Adds one image per decimal digit after the leading image. For example, 25 gives
                // the leading image, then images for 2 and 5.
                num.toString().forEach {
                    this.appendImageRes(
                        this@ChildTv.context,
                        ResUtils.floatNumResId(it.toString().toInt())
                    )
                }
            }
            this@FloatView.addView(this)
            animate()
                .translationY(offsetY)
                .alpha(0.3f)
                .setDuration(500)
                .setListener(endListener)
                .start()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // release throws if this view is already in the pool
            runCatching { pool.release(this) }
        }
    }

}
