/*
 * Wraps a SeekBar so its listener receives a selected count instead of the raw position. Setting
 * maxCount resizes the bar and resets it, each base change callback is routed through
 * onProgressChanged with a one-step offset for two or more items, and dragging is off below two
 * items.
 */
package com.cq.business.treasure2.seekbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import com.bytedance.applog.tracker.Tracker

@SuppressLint("AppCompatCustomView")
class Tre2SeekBar(context: Context, attrs: AttributeSet?) :
    SeekBar(context, attrs),
    SeekBar.OnSeekBarChangeListener {

    var maxCount: Int = 0
        set(value) {
            field = value
            // The field is set first because setMax may clamp progress and call onProgressChanged,
            // which reads maxCount; for example maxCount 5 gives max 4, so positions 0..4 report
            // counts 1..5.
            setMax(
                if (value < 2)
                    value
                else
                    value - 1
            )
            val startProgress = if (value == 1) 1 else 0
            // SeekBar fires no callback when progress is unchanged, so the listener is notified
            // directly here.
            if (progress == startProgress) {
                onProgressChanged(this, startProgress, false)
            } else {
                progress = startProgress
            }
        }
    private var listener: Tre2SeekBar.OnSeekBarChangeListener? = null

    init {
        super.setOnSeekBarChangeListener(this)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // With two or more items, bar position 0 stands for a count of 1
        if (maxCount < 2) {
            listener?.onProgressChanged(this, progress, fromUser)
        } else {
            listener?.onProgressChanged(this, progress + 1, fromUser)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Tracker.onStopTrackingTouch(seekBar)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (maxCount < 2) return false // disable drag
        return super.onTouchEvent(event)
    }

    fun setOnSeekBarChangeListener(l: Tre2SeekBar.OnSeekBarChangeListener) {
        listener = l
    }

    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: Tre2SeekBar, progress: Int, fromUser: Boolean)
    }
}
