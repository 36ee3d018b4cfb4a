/*
 * A single selectable chip made of a background image, a number label and a unit view. Its checked
 * state filters the label and unit and marks the view selected, so a parent can find it through
 * isSelected.
 */
package com.cq.game.room.ws.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.game.room.ws.databinding.WsChipViewBinding

class ChipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val binding: WsChipViewBinding

    init {
        binding = WsChipViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Built once per chip. Checked chips get the first filter and unchecked chips the second,
     * applied to both unit and tv.
     */
    private val colorFilters: Pair<PorterDuffColorFilter, PorterDuffColorFilter> = run {
        val pd1 =
            PorterDuffColorFilter(0x00000000, PorterDuff.Mode.SRC_ATOP)
        val pd2 =
            PorterDuffColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP)
        pd1 to pd2
    }

    fun setChecked(checked: Boolean) {
        // Sets iv's selected state here, and this view's own isSelected below, which
        // ChipViewLayout.getSelectChild reads.
        binding.iv.isSelected = checked
        binding.unit.colorFilter = if (checked) colorFilters.first else colorFilters.second
        // The filter is set on the Paint, so the label's glyphs are filtered without changing its
        // text color.
        binding.tv.paint.colorFilter = if (checked) colorFilters.first else colorFilters.second
        this.isSelected = checked
    }

    /**
     * Returns the digits exactly as setNum wrote them, for example "5000".
     */
    fun getNum(): String {
        return binding.tv.text.toString()
    }

    fun setBg(@DrawableRes id: Int) {
        binding.iv.setImageResource(id)
    }

    fun setNum(num: Long) {
        binding.tv.text = num.toString()
    }

}
