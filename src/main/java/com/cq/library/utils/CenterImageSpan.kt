/*
 * Image span that centers its drawable vertically on the line and reshapes the line metrics around
 * it.
 */
package com.cq.library.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        // Offsets the drawable by half the free height, taking bounds.bottom as its height: top 0,
        // bottom 40 and height 20 give 10.
        val transY: Int =
            (bottom - top - drawable.bounds.bottom) / 2 + top
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect: Rect = drawable.bounds
        if (fm != null) {
            val fmPaint: Paint.FontMetricsInt = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            // Splits the drawable's height around the baseline, shifted up a quarter font height:
            // drawable 40 and font 20 give ascent -25 and descent 15.
            fm.ascent = -(drHeight / 2f + fontHeight / 4f).toInt()
            fm.top = fm.ascent
            fm.bottom = (drHeight / 2f - fontHeight / 4f).toInt()
            fm.descent = fm.bottom
        }
        // The width is bounds.right, so a left offset adds space before the image.
        return rect.right
    }
}
