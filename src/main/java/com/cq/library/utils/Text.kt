/*
 * Holds the styling choices for one piece of text and turns them into a SpannableString through
 * toSpannable. Callers set the fields directly or through the size, setColor, bold and onClick
 * helpers, usually inside a block as appendText does. toSpannable then adds one span for each
 * chosen style, each covering the whole text, and build is an alias for it.
 */
package com.cq.library.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

class Text(val text: CharSequence) {
    /**
     * Null means no size span is added; when set, the value is applied in dip, not pixels.
     */
    var textSize: Int? = null

    fun size(size: Int) {
        textSize = size
    }

    var textColor: Int? = null

    @Suppress("unused")
    fun setColor(color: String){
        try {
            // A colour string that cannot be parsed is ignored, so any earlier textColor stays in
            // place.
            this.textColor = Color.parseColor(color)
        } catch (th: Throwable) {
        }
    }
    var underline: Boolean = false

    var bold: Boolean = false

    fun bold(bold: Boolean = true) {
        this.bold = bold
    }

    var italic: Boolean = false

    var strikethrough: Boolean = false

    var clickAction: (()->Unit)? = null

    fun onClick(action: () -> Unit) {
        clickAction = action
    }

    fun build(): SpannableString = toSpannable()

    fun setTextSize(size: Int) = size(size)

    /**
     * Renamed for JVM callers so it does not clash with the setter generated for the bold
     * property.
     */
    @JvmName("setBoldStyle")
    fun setBold(bold: Boolean = true) = bold(bold)

    fun toSpannable(): SpannableString {
        // Every span uses SPAN_EXCLUSIVE_EXCLUSIVE over 0..length, so text inserted at either end
        // later is not styled.
        return SpannableString(text).apply {
            this@Text.let {
                it.textColor?.let {color ->
                    this.setSpan(
                        ForegroundColorSpan(color)
                        , 0
                        , this.length
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }

                it.textSize?.let { size ->
                    this.setSpan(
                        AbsoluteSizeSpan(size, true)
                        , 0
                        , this.length
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                if (it.underline) {
                    this.setSpan(
                        UnderlineSpan()
                        , 0
                        , this.length
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                when {
                    // Bold and italic are merged into one StyleSpan; with neither set, no style
                    // span is added.
                    it.bold && it.italic -> Typeface.BOLD_ITALIC
                    it.bold -> Typeface.BOLD
                    it.italic -> Typeface.ITALIC
                    else -> null
                }?.let { style ->
                    this.setSpan(
                        StyleSpan(style)
                        , 0
                        , this.length
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                if (it.strikethrough) {
                    this.setSpan(
                        StrikethroughSpan()
                        , 0
                        , this.length
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // A click handler gets a span covering the whole text; a null clickAction adds
                // nothing.
                it.clickAction?.let { action ->
                    this.setSpan(
                        ClickableSpanImpl(action)
                        , 0
                        , this.length
                        , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

            }
        }
    }
}
