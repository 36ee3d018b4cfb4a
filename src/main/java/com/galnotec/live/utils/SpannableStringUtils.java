/*
 * Helpers that apply a foreground color span, either to a newly appended piece of text or to a
 * range of an existing SpannableString.
 */
package com.galnotec.live.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtils {
    public static void appendColored(int ARGB, SpannableStringBuilder builder, String txt) {
        SpannableString subText = new SpannableString(txt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ARGB);
        // Exclusive at both ends keeps the color on exactly this text, so text appended to the
        // builder afterwards stays uncolored.
        subText.setSpan(colorSpan, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(subText);
    }

    public static SpannableString setColor(SpannableString spannableStringBuilder, int color, int start, int end) {
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color),
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Returns the object it was given, so calls can be chained.
        return spannableStringBuilder;
    }
}
