/*
 * Combines a Tre2SeekBar with minus and plus buttons and min and max labels, keeping progress at
 * the count the bar reports. Each bar change updates progress, sets both buttons' enabled state
 * and forwards the count to the listener. Button clicks step the raw bar position by one, and the
 * result comes back through that same path.
 */
package com.cq.business.treasure2.seekbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.bytedance.applog.tracker.Tracker
import com.cq.business.treasure2.R
import com.cq.business.treasure2.databinding.Tre2SeekBarLayoutBinding
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class Tre2SeekBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: Tre2SeekBarLayoutBinding

    var progress: Int = 0
        private set
    private var listener: OnProgressChangeListener? = null

    init {
        gravity = Gravity.CENTER
        inflate(context, R.layout.tre2_seek_bar_layout, this)
        binding = Tre2SeekBarLayoutBinding.bind(this)

        binding.mProgressBar.setOnSeekBarChangeListener(object : Tre2SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: Tre2SeekBar, progress: Int, fromUser: Boolean) {
                this@Tre2SeekBarLayout.progress = progress
                // Plus stays enabled while the count is at most the bar's max, which is maxCount -
                // 1 for two or more items; with maxCount 5, count 4 enables it and count 5
                // disables it. Below two items both buttons end up disabled.
                binding.mReduceIv.isEnabled = progress > 1
                binding.mPlusIv.isEnabled = progress <= seekBar.max && seekBar.maxCount > 1
                listener?.onProgressChanged(progress)
            }
        })

        binding.mReduceIv.setOnClickListener { view ->
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            // SeekBar clamps the new position to 0..max, so stepping past either end leaves it
            // unchanged.
            binding.mProgressBar.progress = binding.mProgressBar.progress - 1
            NBSActionInstrumentation.onClickEventExit()
        }

        binding.mPlusIv.setOnClickListener { view ->
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            binding.mProgressBar.progress = binding.mProgressBar.progress + 1
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    fun setMaxCount(maxCount: Int) {
        binding.mProgressBar.maxCount = maxCount
        binding.mReduceTv.text = (if (maxCount < 1) 0 else 1).toString()
        binding.mPlusTv.text = maxCount.toString()
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        this.listener = listener
    }

    fun interface OnProgressChangeListener {

        fun onProgressChanged(progress: Int)
    }
}
