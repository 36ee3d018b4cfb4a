/*
 * A seek bar that reports positions to its own listener, one-based when there are two or more
 * items and raw otherwise, and ignores touches with fewer than two items. The init block registers
 * the bar as its own platform listener, so every progress change passes through onProgressChanged,
 * which shifts the value before forwarding it. Setting maxCount resets progress to the first
 * position and triggers a callback for it.
 */
package com.cq.business.prop.hc

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

import com.bytedance.applog.tracker.Tracker

@SuppressLint("AppCompatCustomView")
class GdfdHcSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs), SeekBar.OnSeekBarChangeListener {
    private var listener: OnSeekBarChangeListener? = null
    var maxCount: Int = 0
        set(maxCount) {
            field = maxCount
            // Positions run from 0 to max, so maxCount - 1 gives maxCount stops: 5 items give max
            // 4, while 0 or 1 items give max equal to maxCount.
            max = if (maxCount < 2) maxCount else maxCount - 1
            // With one item the bar sits at 1, its max; otherwise it sits at 0, which is reported
            // as 1 when maxCount is at least 2.
            val i = if (maxCount == 1) 1 else 0
            // Assigning an unchanged progress raises no change event, so the callback is invoked
            // directly here.
            if (progress == i) {
                onProgressChanged(this, i, false)
            } else {
                progress = i
            }
        }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // With two or more items the reported value is one-based
        if (maxCount < 2) {
            listener?.onProgressChanged2(this, progress, fromUser)
        } else {
            // For example, with maxCount 5 the position 3 is reported as 4.
            listener?.onProgressChanged2(this, progress + 1, fromUser)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false with fewer than two items keeps the bar from being dragged.
        if (maxCount < 2) return false
        return super.onTouchEvent(event)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        Tracker.onStopTrackingTouch(seekBar)
    }

    fun setOnSeekBarChangeListener(listener2: OnSeekBarChangeListener) {
        listener = listener2
    }

    fun interface OnSeekBarChangeListener {
        fun onProgressChanged2(view: GdfdHcSeekBar?, progress: Int, fromUser: Boolean)
    }

    init {
        super.setOnSeekBarChangeListener(this)
    }
}
