/*
 * A button-like frame that inflates its bound layout into itself and uses the recharge-button
 * drawable as its background. While pressed it shrinks to 90% on both axes, and on release it
 * returns to full size. setText writes to the bound text view.
 */
package com.cq.business.tul.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulClickZoomViewBinding

class ClickZoomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: TulClickZoomViewBinding = TulClickZoomViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.tul_recharge_btn)
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Scaling the whole frame shrinks the background and the text together.
        setScaleXY(if (pressed) 0.9F else 1F)
    }

    @Keep
    fun setScaleXY(scale: Float) {
        scaleX = scale
        scaleY = scale
    }

    fun setText(text: CharSequence) {
        binding.text.text = text
    }
}
