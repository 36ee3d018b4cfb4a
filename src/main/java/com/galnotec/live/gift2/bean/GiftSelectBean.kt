/*
 * Describes one gift-count option: a number, an optional meaning text and its colors. These become
 * a rounded background and a styled label. A giftNumber of 0 marks the option as input, which
 * changes what the text shows.
 */
package com.galnotec.live.gift2.bean

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.Keep
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable

@Keep
class GiftSelectBean(
    private val giftMeaning: String = "",
    private val meaningColor: String = "#888787",
    val giftNumber: Int = 0,
    private val numberColor: String = "#FFFFFF",
    private val bgColor: String = "#312F2F",
) {


    /**
     * A new drawable is made on each read; parseColor throws on a malformed bgColor.
     */
    val background: Drawable
        get() = GradientDrawable().apply {
            setColor(Color.parseColor(bgColor))
            cornerRadius = appContext.dipToPx(15f).toFloat()
        }

    val isInput: Boolean
        get() = giftNumber == 0;

    /**
     * For example, giftNumber 10 with meaning "x" gives "10\nx"; number 0 with an empty meaning
     * gives empty text.
     */
    val text: CharSequence
        get() = buildSpannable {
            if (!isInput) {
                append(
                    giftNumber.toString().color(numberColor)
                        .size(12)
                        .setBold()
                )
                if (giftMeaning.isNotEmpty()) {
                    appendText("\n")
                }
            }
            if (giftMeaning.isNotEmpty()) {
                append(giftMeaning.color(meaningColor).size(if (isInput) 11 else 9).setBold(isInput))
            }
        }

}
