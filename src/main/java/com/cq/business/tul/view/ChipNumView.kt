/*
 * Shows the selected chip value as an image and lets the user switch it through a drop-down popup.
 * currentNum starts at 100 and only this view changes it. Tapping opens a popup with the two
 * preset values not currently chosen; picking one updates currentNum and the chip image, then
 * dismisses the popup. The arrow turns to 0° while the popup is open and back to 180° on any
 * dismissal.
 */
package com.cq.business.tul.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulChipNumViewBinding
import com.cq.business.tul.databinding.TulPopupViewBinding
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener

internal class ChipNumView(
    context: Context,
    set: AttributeSet?,
) : FrameLayout(context, set) {

    private val binding: TulChipNumViewBinding

    /**
     * Created on the first tap or the first dismissPopup call.
     */
    private val popupLazy = lazy(LazyThreadSafetyMode.NONE) { Popup(context) }
    private val popup: Popup
        get() = popupLazy.value

    var currentNum: Int = 100
        private set

    init {
        View.inflate(context, R.layout.tul_chip_num_view, this)
        binding = TulChipNumViewBinding.bind(this)

        binding.root.setBackgroundResource(R.drawable.tul_v3_pic_6_2)
        binding.root.setSafeClickListener {
            popup.showAt(this)
        }
    }

    /**
     * Back to the default 100 chip after a round.
     */
    fun reset() {
        currentNum = 100
        binding.chip.setImageResource(getDrawableRes(currentNum))
    }

    fun dismissPopup() {
        popup.dismiss()
    }

    private fun getDrawableRes(num: Int): Int {
        // Any value other than 500 or 1000 falls back to the 100-chip image.
        return when(num) {
            500 -> R.drawable.tul_v3_pic_5
            1000 -> R.drawable.tul_v3_pic_6
            else -> R.drawable.tul_v3_pic_4
        }
    }

    private inner class Popup(
        context: Context,
    ) : PopupWindow(context) {

        private val binding = TulPopupViewBinding.inflate(LayoutInflater.from(context))
        private val presetNums = intArrayOf(1000, 500, 100)

        init {
            width = context.dipToPx(85f)
            height = context.dipToPx(52f)
            contentView = binding.root
            isOutsideTouchable = true
            isTouchable = true
            // Focusable with outside touches enabled, so tapping elsewhere dismisses the popup and
            // fires the listener below.
            isFocusable = true

            setBackgroundDrawable(ColorDrawable(0))

            setOnDismissListener {
                this@ChipNumView.binding.arrow.rotation = 180f
            }
        }

        fun showAt(anchor: View) {
            val nums = presetNums
                .filterNot { it == currentNum }
            binding.apply {
                first.setImageResource(getDrawableRes(nums[0]))
                second.setImageResource(getDrawableRes(nums[1]))

                // The listeners are set again on each show, so they capture this call's nums.
                first.setSafeClickListener {
                    currentNum = nums[0]
                    this@ChipNumView.binding.chip.setImageResource(getDrawableRes(nums[0]))
                    this@Popup.dismiss()
                }
                second.setSafeClickListener {
                    currentNum = nums[1]
                    this@ChipNumView.binding.chip.setImageResource(getDrawableRes(nums[1]))
                    this@Popup.dismiss()
                }
            }
            // The negative y offset moves the popup 78dp up from its default spot below the
            // anchor.
            showAsDropDown(anchor, 0, -context.dipToPx(78f))
            this@ChipNumView.binding.arrow.rotation = 0f
        }
    }
}
