/*
 * Appends the gift image found from the message's "goodsId", followed by a space; returns false
 * when the id is missing.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.google.gson.JsonObject;
import com.galnotec.live.spanable.SpannableUtils;

import org.json.JSONObject;

public class GiftAttr extends Attr {
    public GiftAttr(Attr parent, JSONObject json) {
        super(parent, json);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        long goodsId = getLongFromJson(jsonObject, "goodsId", -1L);
        if (goodsId == -1L) {
            return false;
        }
        float textSize = textView.getTextSize();
        // The image size is 1.15 times the text size, rounded, for example 46 at text size 40.
        SpannableUtils.appendImage(spannableStringBuilder, ImageUrlConstants.getGiftImageUrl(goodsId), (int) ((1.15f * textSize) + 0.5f));
        spannableStringBuilder.append(" ");
        return true;
    }
}
