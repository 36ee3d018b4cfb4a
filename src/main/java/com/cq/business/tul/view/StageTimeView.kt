/*
 * Shows a stage countdown and a waiting state, and animates between them. Three ObjectAnimators
 * drive the @Keep setters at the end by property name. On each tick, the countdown format callback
 * draws the seconds as digit images, bounces them with a short scale animation and plays countdown
 * sounds. showCountDown switches from waiting (-1) to a running count, either instantly or with a
 * fade. playTimeOut plays the time-out animation forward and stops the count.
 */
package com.cq.business.tul.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.OvershootInterpolator

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulStageTimeViewBinding
import com.cq.business.tul.model.TulSoundControl
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.Helper
import com.cq.library.utils.Image
import com.cq.library.utils.buildSpannable
import com.cq.wobo.LevelImage
import com.galnotec.live.view.CountDownView

import kotlin.math.min

class StageTimeView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * NONE skips locking, so these lazies must only be first touched on the UI thread.
     */
    private val mShakeTimeAnim: ObjectAnimator by lazy(LazyThreadSafetyMode.NONE) { createTimerScaleAnim() }
    private val timeOutAnim: ObjectAnimator by lazy(LazyThreadSafetyMode.NONE) { createTimeOutAnim() }
    private val awaitOutAnim: ObjectAnimator by lazy(LazyThreadSafetyMode.NONE) { createAwaitOutAnim() }
    val binding: TulStageTimeViewBinding

    init {
        View.inflate(context, R.layout.tul_stage_time_view, this)
        // This lets children draw past the bounds, such as the digits at 1.2x or timeLy scaled up
        // to 1.25x.
        clipChildren = false
        binding = TulStageTimeViewBinding.bind(this)
        binding.countDownTv.timeFormat = CountDownView.TimeFormat { view: CountDownView, time: Int ->
            view.text = buildSpannable { buildCountDownSpannable(time, context, this) }
            // One sound plays for 5 down to 2 and another for 1; other values are silent.
            if (time in 2..5) TulSoundControl.getInstance(context).playCountdownOne()
            else if (time == 1) TulSoundControl.getInstance(context).playCountdownTwo()
        }
    }

    private fun createAwaitOutAnim(): ObjectAnimator {
        // The property name maps to setAwaitOutAnimValue, which fades awaitStage from 1 to 0 after
        // a 200 ms delay.
        return ObjectAnimator.ofFloat(this, "awaitOutAnimValue", 1F, 0F)
            .apply {
                duration = 400
                startDelay = 200
            }
    }

    private fun createTimeOutAnim(): ObjectAnimator {
        // This drives setTimeOutAnimValue from 0 to 1. The overshoot briefly pushes the value past
        // 1, so timeLy scales slightly beyond 1.25 before settling.
        return ObjectAnimator.ofFloat(this, "timeOutAnimValue", 0F, 1F).apply {
            duration = 600
            interpolator = OvershootInterpolator()
        }
    }

    fun playTimeOut() {
        timeOutAnim.start()
        binding.countDownTv.stopCountDown()
    }

    private fun createTimerScaleAnim(): ObjectAnimator {
        return ObjectAnimator.ofFloat(this, "timerScaleXY", 1.2F, 1F)
            .apply {
                duration = 200
                interpolator = BounceInterpolator()
            }
    }

    private fun buildCountDownSpannable(time: Int, context: Context, helper: Helper) {
        mShakeTimeAnim.start()
        // The time is padded to two digits: 7 becomes "07" and 12 stays "12". A three-digit time
        // gives three images.
        val second = if (time < 10) "0$time" else time.toString()
        val spacing = context.dipToPx(2F)
        second.forEachIndexed { i, char ->
            val drawable = ContextCompat.getDrawable(context, LevelImage.getResourceId("tul_s_num_$char"))
            if (null != drawable) {
                val span = Image(drawable)
                // Every digit after the first gets a left offset of minus 2dp, which tightens the
                // spacing.
                if (i > 0) span.setLeft(-spacing)
                helper.text.append(span.buildSpannable())
            }
        }
    }

    fun showCountDown(time: Int, anim: Boolean = false) {
        if (time == -1) {
            // 等待开始
            binding.awaitStage.alpha = 1F
            // While waiting, only awaitStage is visible.
            binding.timeBgIv.alpha = 0F
            binding.timeLy.alpha = 0F
        } else {
            binding.countDownTv.startCountDown(time)
            if (anim) {
                // Reversing plays the time-out animation from 1 back to 0, restoring timeLy, while
                // awaitStage fades out at the same time.
                timeOutAnim.reverse()
                awaitOutAnim.start()
            } else {
                // 阶段中
                binding.awaitStage.alpha = 0F
                binding.timeBgIv.alpha = 1F
                binding.timeLy.alpha = 1F
                binding.timeLy.scaleX = 1F
                binding.timeLy.scaleY = 1F
            }
        }
    }

    @Keep
    fun setAwaitOutAnimValue(alpha: Float) {
        binding.awaitStage.alpha = alpha
    }

    @Keep
    fun setTimeOutAnimValue(value: Float) {
        // Worked values: at 0, the scale is 1 and both alphas are 1. At 0.8, the scale is 1.2,
        // timeLy alpha is 0.2 and the background is min(0.5, 1) = 0.5. The background stays fully
        // opaque until the value passes 0.6.
        val reverse = 1F - value
        val scale = 1F + 0.25F * value
        binding.timeLy.scaleX = scale
        binding.timeLy.scaleY = scale
        binding.timeLy.alpha = reverse
        binding.timeBgIv.alpha = min(reverse * 2.5F, 1F)
    }

    @Keep
    fun setTimerScaleXY(scale: Float) {
        // Only the digits are scaled, from 1.2 down to 1 on each tick.
        binding.countDownTv.scaleX = scale
        binding.countDownTv.scaleY = scale
    }
}
