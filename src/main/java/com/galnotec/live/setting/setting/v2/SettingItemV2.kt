/*
 * Fixed-height white settings row whose content text, sub text and bottom divider come from XML
 * attributes; setSubContent can replace the sub text later.
 */
package com.galnotec.live.setting.setting.v2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.dipToPx
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.ItemSettingV2Binding

class SettingItemV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val binding = ItemSettingV2Binding.inflate(LayoutInflater.from(context), this)

    init {
        // Attributes are only read when the view is inflated from XML; a row built in code with
        // null attrs keeps whatever texts and divider visibility the layout file gives.
        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(this, R.styleable.SettingItemV2)
            val contentText = typedArray.getString(R.styleable.SettingItemV2_si_content_text)
            val subContentText = typedArray.getString(R.styleable.SettingItemV2_si_sub_content_text)
            // The divider is shown unless si_bottom_line_show is set to false.
            val showLine =
                typedArray.getBoolean(R.styleable.SettingItemV2_si_bottom_line_show, true)
            binding.tvContext.text = contentText ?: ""
            binding.tvSubContext.text = subContentText ?: ""
            binding.dividingLine.visibility = if (showLine) View.VISIBLE else View.GONE
            typedArray.recycle()
        }
        setBackgroundColor(Color.WHITE)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = context.dipToPx(43f)
        // The height is forced to exactly 43dp whatever the parent asks for or layout_height says,
        // while the width spec passes through unchanged.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun setSubContent(subContent: CharSequence) {
        binding.tvSubContext.text = subContent
    }
}
