/*
 * Pairs an emote code with its drawable. emoji returns the code as text covered end to end by one
 * centered image sized from the text size, so the image stands for the whole code.
 */
package com.cq.business.emote.view

import android.text.Spannable
import android.text.SpannableString
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.cq.lib.appcompat.appContext
import com.cq.library.utils.CenterImageSpan

@Keep
class EmoteBean(
    val name: String,
    val resId: Int
) {
    fun emoji(textSize: Float): SpannableString {
        return SpannableString(name).also { spannableString ->
            val drawable = ContextCompat.getDrawable(appContext, resId)
            // With no drawable, the plain code text is returned without a span.
            if (drawable != null) {
                // The side is 1.15 × textSize, rounded to the nearest pixel; textSize 40 gives 46
                // + 0.5 = 46.5, which becomes 46.
                val size = (1.15f * textSize + 0.5f).toInt()
                drawable.setBounds(0, 0, size, size)
                spannableString.setSpan(
                    CenterImageSpan(drawable),
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
