/*
 * Appends an inline image to a SpannableStringBuilder. The image is loaded by NBDrawable from a
 * string source, sized into a size×size square and centred as a span.
 */
package com.galnotec.live.spanable;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.android.frame.ui.NBDrawable;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.CenterImageSpan;

public class SpannableUtils {

    public static class ResFactory {
    }

    public static void appendImage(SpannableStringBuilder builder, String image, int size) {
        // U+FFFC is the one-character placeholder that the image span covers, from index 0 to 1.
        SpannableString spannableString = new SpannableString("\uFFFC");
        NBDrawable drawable = new NBDrawable(AppExtKt.appContext, image);
        drawable.setBounds(0, 0, size, size);

        spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
    }
}
