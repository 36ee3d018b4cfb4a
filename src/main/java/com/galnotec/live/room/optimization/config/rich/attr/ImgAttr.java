package com.galnotec.live.room.optimization.config.rich.attr;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.galnotec.live.spanable.SpannableUtils;

import org.json.JSONObject;

/**
 * Image loaded from the "img" url in the message.
 */
public class ImgAttr extends Attr {
    public ImgAttr(Attr parent, JSONObject json) {
        super(parent, json);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        String imgUrl = getStringFromJson(jsonObject, "img", null);
        // Only null skips the image; an empty string is still appended.
        boolean shown = imgUrl != null;
        if (shown) {
            SpannableUtils.appendImage(spannableStringBuilder, imgUrl, (int) ((textView.getTextSize() * 1.15f) + 0.5f));
            spannableStringBuilder.append(" ");
        }
        return shown;
    }
}
