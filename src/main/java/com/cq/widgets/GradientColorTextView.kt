/*
 * Text view that paints its glyphs with a vertical linear gradient between the start_color and
 * end_color attributes, both defaulting to black.
 */
package com.cq.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cq.lib.widgets.R

class GradientColorTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var startColor: Int = Color.BLACK
    private var endColor: Int = Color.BLACK

    init {
        // An opaque text color keeps the shader at full alpha, because the paint's alpha still
        // applies on top of the shader.
        setTextColor(Color.WHITE)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView)
        startColor = typedArray.getColor(R.styleable.GradientColorTextView_start_color, Color.BLACK)
        endColor = typedArray.getColor(R.styleable.GradientColorTextView_end_color, Color.BLACK)
        typedArray.recycle()

        updateGradient()
    }

    private fun updateGradient() {
        // The gradient runs from y=0 to one line height, and CLAMP holds endColor below that. On
        // multi-line text, only the first line shows the full blend.
        val gradient = LinearGradient(0f, 0f, 0f, lineHeight.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
        paint.shader = gradient
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The gradient is rebuilt when the bounds change, which picks up a lineHeight that differs
        // from the one at construction.
        if (changed) {
            updateGradient()
        }
    }
}
