/*
 * Lets the user pick an in prop, an out prop and a number of shares, chosen on an embedded seek
 * bar layout. Picking inProp through the in dialog clears outProp. Picking outProp through the out
 * dialog needs an inProp first, and sets outPropNumber before outProp, whose setter caps the bar.
 * Each bar change rewrites the shares label and the out total, which is outPropNumber per share.
 */
package com.cq.business.treasure2.spot

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.android.imageload.v2.ImageLoader
import com.bytedance.applog.tracker.Tracker
import com.cq.business.treasure2.PublishPropInfo
import com.cq.business.treasure2.R
import com.cq.business.treasure2.databinding.Tre2SelectPropLayoutBinding
import com.cq.business.treasure2.spot.dialog.SelectInViewDialog
import com.cq.business.treasure2.spot.dialog.SelectOutViewDialog
import com.cq.business.treasure2.spot.utils.getProp
import com.cq.business.treasure2.spot.utils.setProp
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.math.min

@NBSInstrumented
@SuppressLint("SetTextI18n")
class SelectPropLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val binding = Tre2SelectPropLayoutBinding.bind(inflate(context, R.layout.tre2_select_prop_layout, this))
    var outPropNumber: Int = 0

    /**
     * Reads the count reported by the seek bar layout, not a raw bar position.
     */
    val inPropCount: Int get() = binding.mSeekBar.progress
    val outPropCount: Int get() = binding.mSeekBar.progress * outPropNumber

    /**
     * The chosen prop is held through setProp on mSetGiftIv while its image is shown on
     * mGetGiftIv; outProp does the reverse.
     */
    var inProp: PublishPropInfo?
        get() = binding.mSetGiftIv.getProp()
        set(value) {
            if (inProp == value) return
            binding.mSetGiftIv.setProp(value)
            if (value == null) {
                binding.mGetGiftIv.setImageResource(R.drawable.tre2_select_gift_add_icon)
                binding.mGetGiftNumTv.text = "得到总份数: 0"
            } else {
                ImageLoader.getInstance().load(value.goodsImg, binding.mGetGiftIv)
                binding.mGetGiftNumTv.text = "得到总份数: 1"
            }
            // Both the cap on outProp and the out dialog depend on inProp, so any new inProp drops
            // the earlier outProp choice.
            outProp = null
        }
    var outProp: PublishPropInfo?
        get() = binding.mGetGiftIv.getProp()
        set(value) {
            binding.mGetGiftIv.setProp(value)
            // With no outProp the bar is hidden and the error text is shown instead.
            binding.mSeekBar.isGone = value == null
            binding.mErrorTv.isVisible = value == null

            if (value == null) {
                binding.mSetGiftIv.setImageResource(R.drawable.tre2_select_gift_add_icon)
                outPropNumber = 0
                binding.mSetGiftNumTv.text = "换出总数量: 0"
            } else {
                ImageLoader.getInstance().load(value.goodsImg, binding.mSetGiftIv)
                // This divides by outPropNumber, so that field must already hold the per-share
                // amount. For example goodsNum 10, outPropNumber 3, inProp.inMax 5 and value.inMax
                // 12 give min(3, min(5, 4)) = 3, so the bar offers 1..3 shares.
                val maxInByHave = value.goodsNum / outPropNumber
                val maxInByBox = min(inProp?.inMax ?: 0, value.inMax / outPropNumber)
                val maxIn = min(maxInByHave, maxInByBox)
                binding.mSeekBar.setMaxCount(maxIn)
            }
        }

    init {
        binding.mSeekBar.setOnProgressChangeListener { progress ->
            binding.mGetGiftNumTv.text = "得到总份数: $progress"
            binding.mSetGiftNumTv.text = "换出总数量: ${outPropNumber * progress}"
        }
    }

    fun setInClickProcessor(dialogProvider: () -> SelectInViewDialog?) {
        binding.mGetGiftIv.setSafeClickListener { view ->
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            // A null dialog makes the click do nothing; the current inProp id, or 0 when none is
            // chosen, is passed to the dialog.
            val dialog = dialogProvider()
            if (dialog == null) {
                NBSActionInstrumentation.onClickEventExit()
                return@setSafeClickListener
            }
            dialog.showWithCallback(inProp?.goodsId ?: 0) { prop ->
                inProp = prop
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    fun setOutClickProcessor(dialogProvider: () -> SelectOutViewDialog?) {
        binding.mSetGiftIv.setSafeClickListener { view ->
            Tracker.onClick(view)
            NBSActionInstrumentation.onClickEventEnter(view)
            // The local copy lets the compiler smart-cast the property after the null check.
            val inProp = inProp
            if (inProp == null) {
                ToastUtils.showIgnoringTokenError("请先选择要得到的材料")
                NBSActionInstrumentation.onClickEventExit()
                return@setSafeClickListener
            }
            val outId = outProp?.goodsId ?: 0
            val dialog = dialogProvider()
            if (dialog == null) {
                NBSActionInstrumentation.onClickEventExit()
                return@setSafeClickListener
            }
            dialog.showWithCallback(inProp.goodsId, inProp.goodsName, outId) { prop, num ->
                num.toInt().let { n ->
                    if (outPropNumber != n || outProp != prop) {
                        outPropNumber = n
                        outProp = prop
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    fun setTipContent(content: String?) {
        binding.mTipsTv.text = content
    }
}
