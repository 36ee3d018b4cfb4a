/*
 * Draws a single row of the personal-center list, set up from XML attributes: an icon, a label and
 * an optional tip, plus a red dot toggled at runtime.
 */
package com.galnotec.live.user.center.v2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.PersonalCenterViewV2Binding

class PersonalCenterItemV2 @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet?)
    : FrameLayout(context, attrs) {
    /**
     * Property initializers and init blocks run in declaration order, so binding exists before
     * applyAttributes uses it.
     */
    private val binding: PersonalCenterViewV2Binding = PersonalCenterViewV2Binding.inflate(LayoutInflater.from(context), this)
    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {

        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(this, R.styleable.PersonalCenterItemV2)
            //看看是否有图标的设置
            val iconResId = typedArray.getResourceId(R.styleable.PersonalCenterItemV2_personal_icon_v2, -1)
            if (iconResId > 0) {
                binding.personalCenterIcon.setImageResource(iconResId)
            }

            val tipRes = typedArray.getString(R.styleable.PersonalCenterItemV2_personal_content_v2)
            // Assigned unconditionally, so a missing attribute sets null and leaves the label
            // empty.
            binding.personalCenterContent.text = tipRes

            val tipContext = typedArray.getString(R.styleable.PersonalCenterItemV2_personal_tip_context_v2)
            // The tip is hidden when null or empty; its text is only replaced when non-null.
            binding.tvTips.visibility = if (tipContext.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (null != tipContext) {
                binding.tvTips.text = tipContext
            }
            typedArray.recycle()
        }

        // Applied even when attrs is null, so every row gets a white background.
        setBackgroundColor(Color.WHITE)
    }

    fun setRedViewState(isShow: Boolean) {
        binding.redTip.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
