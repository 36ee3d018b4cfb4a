/*
 * Floating banner strip that plays room broadcast items one at a time. When attached, it
 * subscribes to "ActivityRocketV3" messages parsed as AnnualActivityFloatBean and adds each one to
 * a FIFO queue. Only when no child is showing does showNext build an ItemView, lay it out just
 * past the right edge and slide it left across the whole strip. When the slide ends, the item
 * removes itself and the next queued bean is shown.
 */
package com.galnotec.live.activities.annual

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.lib.appcompat.getScreenWidth
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.router.VLRouter
import com.rensano.android.activity.R
import java.util.LinkedList

class AnnualFloatView(context: Context, attr: AttributeSet?) : ViewGroup(context, attr) {


    /**
     * One banner entry with an icon and text; a click opens shortUrl through VLRouter and reports
     * the click.
     */
    @NBSInstrumented
    private class ItemView(context: Context, data: AnnualActivityFloatBean) : ConstraintLayout(context) {

        /**
         * This init must precede the findViewById properties below, since initializers run in
         * declaration order and the views exist only after inflate.
         */
        init {
            inflate(context, R.layout.annual_rocket_v3_layout, this)
        }

        private val icon: ImageView = findViewById(R.id.mIcon)
        private val text: TextView = findViewById(R.id.mText)

        init {
            ImageLoader.getInstance().load(data.iconUrl, icon)
            text.text = data.showContent
            setSafeClickListener {
                VLRouter.start(data.shortUrl, context)
                RoomHSAnn.reportRoomClick("直播间飘屏点击")
            }
        }

        fun animateOut(onEnd: Runnable) {
            val parentView = parent as? View
            // If the item is detached, onEnd still runs, so the queue keeps advancing.
            if (parentView == null) {
                onEnd.run()
                return
            }

            // The item starts at the parent's right edge, so moving parent width plus its own
            // width takes it fully off the left side.
            val distance = parentView.measuredWidth.toFloat() + measuredWidth
            val pxPerSecond = context.getScreenWidth() / 3750f
            // For example, with screen and parent both 1080 px and the item 400 px: distance 1480,
            // speed 1080/3750 = 0.288, duration 5138 ms.
            val duration = (distance / pxPerSecond).toLong()
            ObjectAnimator.ofFloat(this, "translationX", 0f, -distance).apply {
                this.duration = duration
                interpolator = LinearInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Removal comes before onEnd because showNext returns early while any
                        // child remains.
                        removeFromParent()
                        onEnd.run()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Width is measured UNSPECIFIED so long text keeps its full width instead of being
            // clipped to the parent.
            val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED)
            super.onMeasure(newWidthMeasureSpec, heightMeasureSpec)
        }
    }


    private val queue = LinkedList<AnnualActivityFloatBean>()

    private fun enqueue(target: AnnualActivityFloatBean) {
        queue.add(target)
        showNext()
    }

    private fun showNext() {
        // A visible child blocks the next item; it is retried from the end callback.
        if (childCount != 0) return
        if (queue.isEmpty()) return
        val data = queue.removeFirst()
        val item = ItemView(context, data)
        addView(item)
        // The item is measured here so animateOut has its measured width before any layout pass.
        measureChild(item, measuredWidthAndState, measuredHeightAndState)
        item.animateOut {
            showNext()
        }
    }

    /**
     * Each child is placed with its left edge at this view's right edge, off screen, until
     * translationX moves it in.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val mWidth = measuredWidth
        val count = childCount
        var i = 0
        while (i < count) {
            val child: View = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            child.layout(mWidth, 0, mWidth + childWidth, childHeight)
            i++
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach registers a subscription tied to this view.
        FRoom.createConverter("ActivityRocketV3")
            .parseBean(AnnualActivityFloatBean::class.java)
            .setSuccessCallback { this@AnnualFloatView.enqueue(it) }
            .subscribeOn(this)
    }
}
