/*
 * Shows incoming RoomBarrage messages as up to two rows of text, each scrolling from just past the
 * right edge until it is fully past the left edge. Messages arrive through a converter subscribed
 * on attach. They are dropped if the sender is blacklisted or isSafeText fails, and otherwise wait
 * in a FIFO queue. showNext puts the next message into the first empty row slot. When a scroll
 * ends, the item removes itself, onViewRemoved frees its slot, and the end callback calls showNext
 * again, so the queue drains one message per finished row.
 */
package com.galnotec.live.room.floatlevel.v2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getScreenWidth
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq2.room.lib.FRoom
import com.galnotec.blacklist.model.BlackListHelper
import com.galnotec.live.room.floatlevel.v2.bean.RoomBarrage
import com.galnotec.live.room.optimization.config.RoomTextConfig
import com.rensano.android.activity.R
import java.util.LinkedList

class RoomDanMuV8Layout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * Two row slots, where null means the row is free; the array index is also the row number used
     * in onLayout.
     */
    private val itemViews = arrayOfNulls<ItemView>(2)
    /**
     * Messages waiting for a free row, taken from the front in arrival order.
     */
    private val pending = LinkedList<RoomBarrage>()

    private fun enqueue(target: RoomBarrage) {
        if (BlackListHelper.getInstance().isBlacked(target.userId))
            return
        if (!target.isSafeText())
            return
        pending.add(target)
        showNext()
    }

    private fun showNext() {
        // When both slots are busy the message stays queued until a finished scroll calls back
        // here.
        val index = itemViews.indexOfFirst { it == null }
        if (index == -1) return
        val target = pending.removeFirstOrNull() ?: return
        val view = ItemView(context, target)
        itemViews[index] = view
        addView(view)
        // Measuring now gives startScroll both widths before any layout pass; ItemView turns the
        // width into UNSPECIFIED so long text is not clipped to the row.
        measureChild(view, measuredWidthAndState, measuredHeightAndState)
        // The callback runs after the item has left its slot, so the next queued message can reuse
        // that row.
        view.startScroll { showNext() }
     }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Children added without params get wrap-content width and a 31dp height, which sets each
        // row's height.
        return LayoutParams(LayoutParams.WRAP_CONTENT, context.dipToPx(31f))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FRoom.createConverter("RoomBarrage")
            .parseBean(RoomBarrage::class.java)
            .setSuccessCallback(::enqueue)
            .subscribeOn(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only waiting messages are dropped; rows already scrolling keep running.
        pending.clear()
    }

    // Each slot is one row; items are placed just past the right edge and scroll in from there.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = measuredWidth
        // The accumulator advances even for empty slots, so slot 1 always sits in the second row,
        // e.g. from 93 to 186 px with 93px-high items.
        itemViews.fold(0) { acc, view ->
            val left = acc + 1
            view?.layout(right, acc * view.measuredHeight, right + view.measuredWidth, left * view.measuredHeight)
            left
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // A child that is in no slot leaves the slots unchanged.
        val index = itemViews.indexOf(child)
        if (index == -1)
            return
        itemViews[index] = null
    }

    class ItemView(context: Context, data: RoomBarrage) : FrameLayout(context) {
        private val textView: TextView

        init {
            inflate(context, R.layout.view_new_dan_mu, this)
            textView = findViewById(R.id.mNewDanMuView)
            textView.text = RoomTextConfig.getInstance().buildBaseText(textView, data.textInfo)
        }

        fun startScroll(onEnd: Runnable) {
            (parent as? View)?.let {
                val parentWidth = it.measuredWidth.toFloat()
                val itemWidth = measuredWidth.toFloat()
                // The distance is item width plus parent width, so the item travels from fully
                // right of the visible area to fully past its left edge.
                val offset = itemWidth + parentWidth
                // Speed is in pixels per millisecond, so one screen width takes 3750 ms; e.g.
                // screen and parent 1080, item 500: offset 1580, speed 0.288, duration about 5486
                // ms.
                val speed = context.getScreenWidth() / 3750f
                animate()
                    .translationX(-offset)
                    .setDuration((offset / speed).toLong())
                    .setInterpolator(LinearInterpolator())
                    .setListener(OnTranslationXEndListener(onEnd))
                    .start()
                return
            }
            // Without a View parent nothing scrolls, and onEnd runs at once.
            onEnd.run()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The parent's width stays as a hint but is UNSPECIFIED, so the item measures to its
            // full content width.
            super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.UNSPECIFIED),
                heightMeasureSpec
            )
        }

        inner class OnTranslationXEndListener(val onEnd: Runnable) : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removing first lets the parent's onViewRemoved free the slot before onEnd asks
                // for the next message.
                removeFromParent()
                onEnd.run()
            }
        }

    }

    companion object
}
