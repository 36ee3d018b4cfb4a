/*
 * Shows a titled check box with an optional description, both filled from XML attributes, whose
 * checking can be vetoed by an interceptor. The nested SCheckBox asks the interceptor before it
 * becomes checked; unchecking is never blocked.
 */
package com.cq.business.treasure2.spot

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.cq.business.treasure2.R
import com.cq.business.treasure2.databinding.Tre2StallCheckBoxBinding

class StallCheckBox(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = Tre2StallCheckBoxBinding.bind(inflate(context, R.layout.tre2_stall_check_box, this))

    val isChecked: Boolean get() = binding.mCheckBoxCb.isChecked
    private var checkInterceptor: (() -> Boolean)? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StallCheckBox)
        binding.mCheckBoxTitleTv.text = array.getString(R.styleable.StallCheckBox_scb_title_text)
        binding.mCheckBoxDescTv.text = array.getString(R.styleable.StallCheckBox_scb_desc_text)
        // The description is shown unless scb_desc_show is set to false.
        binding.mCheckBoxDescTv.isVisible = array.getBoolean(R.styleable.StallCheckBox_scb_desc_show, true)
        // The TypedArray is recycled once all attributes are read.
        array.recycle()
    }

    fun setCheckInterceptor(interceptor: () -> Boolean) {
        checkInterceptor = interceptor
    }

    fun setTitleTxt(txt: String) {
        binding.mCheckBoxTitleTv.text = txt
    }

    class SCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {
        override fun setChecked(checked: Boolean) {
            // The parent's interceptor can veto checking by returning true
            if (checked && (parent as? StallCheckBox)?.checkInterceptor?.invoke() == true) return
            super.setChecked(checked)
        }
    }
}
