/*
 * Shows three reward stages as threshold labels and state icons above one progress bar.
 * bindSpeedList fills up to three slots from the stage list. Tapping an icon claims that stage's
 * reward only when its state is 1, and success is reported through listener. updateProgress maps
 * the closeness value onto bar segments starting at offsets 0, 2000 and 5000, which span 2000,
 * 3000 and 5000 units.
 */
package com.cq.business.guard.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.business.guard.R
import com.cq.business.guard.databinding.ViewGuardV8CarBinding
import com.cq.business.guard.model.CarSpeedList
import com.cq.business.guard.model.GuardV8Model
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.cq.library.utils.formatNumber
import com.rxjava.rxlife.life

@SuppressLint("ViewConstructor")
class GuardV8CarView(
    context: Context,
    attr: AttributeSet?
) : ConstraintLayout(context, attr) {

    private val binding: ViewGuardV8CarBinding = ViewGuardV8CarBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Slot order follows list index. getOrNull skips stages beyond the third.
     */
    private val textViews = listOf(binding.tvStage1Num, binding.tvStage2Num, binding.tvStage3Num)
    private val iconViews = listOf(binding.btnStage1, binding.btnStage2, binding.btnStage3)
    var listener: GuardV8ReceiveCallback? = null

    /**
     * States 0, 1 and 2 map to three drawables, and any other state yields 0.
     */
    private fun getStateIcon(state: Int): Int {
        return when (state) {
            0 -> R.drawable.guard_v8_pic_13
            1 -> R.drawable.guard_v8_pic_12
            2 -> R.drawable.guard_v8_pic_11
            else -> 0
        }
    }

    fun bindSpeedList(list: List<CarSpeedList>, closeVal: Long) {
        list.forEachIndexed { index, item ->
            textViews.getOrNull(index)?.run {
                text = item.base.formatNumber(",###")
                // State 1 gets the highlighted label colour. It is also the only state the click
                // handler below acts on.
                setTextColor(Color.parseColor(if (item.states == 1) "#FF3C6B" else "#8C8C8C"))
            }
            iconViews.getOrNull(index)?.run {
                setImageResource(getStateIcon(item.states))
                setSafeClickListener {
                    // Other states ignore the tap. The claim request is tied to this view's
                    // lifecycle through life().
                    if (item.states == 1) {
                        GuardV8Model.receiveSpeedReward(item.speedId)
                            .life(this@GuardV8CarView)
                            .subscribe(CallObserverImpl<NoResult>().apply {
                                setSuccessAction {
                                    ToastUtils.showIgnoringTokenError("领取成功")
                                    // The stage list is not refreshed here, so the listener has to
                                    // reload the data to show the new state.
                                    listener?.onReceived()
                                }
                            })
                    }
                }
            }
            // This call sits inside the loop, so it runs once per stage with the same arguments
            // and gives the same result each time.
            updateProgress(list, closeVal)
        }
    }

    fun updateProgress(list: List<CarSpeedList>, closeVal: Long) {
        // An empty list resets the bar to 0.
        if (list.isEmpty()) {
            binding.progressGuardV8.progress = 0
        } else {
            // If the list has fewer than three stages and closeVal exceeds the last base, no
            // branch matches and the bar keeps its previous progress.
            list.forEachIndexed { index, it ->
                if (index == 0 && closeVal <= it.base) {
                    // Example: base 1000 and closeVal 250 give 0.25*100*20 = 500, a quarter of the
                    // first 2000 units.
                    binding.progressGuardV8.progress = (closeVal * 1.0 / it.base * 100 * 20).toInt()
                    // forEachIndexed is inline, so this return leaves updateProgress itself, not
                    // just the current iteration.
                    return
                }
                if (index == 1 && closeVal <= it.base) {
                    // Offset 2000 marks the end of stage 1; the ratio uses the part past stage 1
                    // over this stage's span.
                    val prevBase = list[index - 1].base
                    // Example: bases 1000 and 4000 with closeVal 2500 give 1500/3000*3000 = 1500,
                    // plus 2000, which is 3500.
                    binding.progressGuardV8.progress = ((closeVal - prevBase) * 1.0 / (it.base - prevBase) * 100 * 30).toInt() + 2000
                    return
                }
                // The third stage is used whenever the first two were passed; values beyond its
                // base fill the bar.
                if (index == 2) {
                    val prevBase = list[index - 1].base
                    // Example: bases 4000 and 9000 with closeVal 6500 give 0.5*5000+5000 = 7500. A
                    // closeVal of 12000 has a ratio of 1.6, which is capped to 1 and gives 10000.
                    val ratio = ((closeVal - prevBase) * 1.0 / (it.base - prevBase)).coerceAtMost(1.0)
                    binding.progressGuardV8.progress = (ratio * 100 * 50).toInt() + 5000
                    return
                }
            }
        }
    }

    /**
     * Implemented by the owner to learn that a reward claim succeeded.
     */
    interface GuardV8ReceiveCallback {

        fun onReceived()

    }

}
