/*
 * Appends the params' text with emote codes replaced by images, optionally tinted with the colour
 * configured on this attribute.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cq.business.emote.EmoteResUtils;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 除了支持富文本外还支持Emotion
 */

public class TextAttr extends Attr {

    /**
     * Read once in the constructor from the "color" key; null leaves the text in the TextView's
     * own colour.
     */
    public Integer color;

    public TextAttr(Attr parent, JSONObject object) {
        super(parent, object);
        color = getColor("color", null);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder builder, JsonObject params) {
        String text = getStringFromJson(params, "text", null);
        // Null or empty text appends nothing and reports false.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        SpannableString ss = EmoteResUtils.replaceEmotes(text, textView.getTextSize(), textView.getContext());
        if (color == null) {
            builder.append(ss);
            return true;
        }
        // The span is set before appending so the colour is copied into the builder with the
        // characters.
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ss.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ss);
        // Returns true because coloured text was appended, like the uncoloured branch.
        return true;
    }
}
