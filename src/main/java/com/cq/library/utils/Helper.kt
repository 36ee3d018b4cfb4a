/*
 * Accumulates styled text in a SpannableStringBuilder; the styling extensions are members, so they
 * work only inside a Helper scope.
 */
package com.cq.library.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

class Helper(val text: SpannableStringBuilder = SpannableStringBuilder()) {

    /** The same builder as text, under the name most callers use. */
    val builder: SpannableStringBuilder
        get() = text

    fun builder(): SpannableStringBuilder = text

    fun append(piece: CharSequence) {
        // Appended pieces keep their spans.
        text.append(piece)
    }

    /* Styles of a piece cover the whole piece; they chain: "1".color("#FFFFFF").size(12).setBold() */
    fun CharSequence.color(color: String): CharSequence = withSpan(ForegroundColorSpan(Color.parseColor(color)))

    /**
     * True marks the size as dp rather than pixels.
     */
    fun CharSequence.size(dp: Int): CharSequence = withSpan(AbsoluteSizeSpan(dp, true))

    fun CharSequence.setBold(bold: Boolean = true): CharSequence =
        if (bold) withSpan(StyleSpan(Typeface.BOLD)) else this

    /**
     * Each style wraps the text in a new SpannableString that copies earlier spans, so chained
     * styles stack.
     */
    private fun CharSequence.withSpan(span: Any): CharSequence {
        return SpannableString(this).apply {
            setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
