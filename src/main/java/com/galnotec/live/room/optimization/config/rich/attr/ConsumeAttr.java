/*
 * Draws the consumption level badge with stars, from the message's "level" and "consumeStar", as
 * an inline image followed by a space.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.library.utils.CenterImageSpan;
import com.cq.wobo.level.UserLevel;
import com.galnotec.live.user.base.Xiu8User;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class ConsumeAttr extends Attr {
    public ConsumeAttr(Attr parent, JSONObject json) {
        super(parent, json);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        int level = getIntFromJson(jsonObject, "level", -1);
        int role = getIntFromJson(jsonObject, "role", 0);
        int consumeStar = getIntFromJson(jsonObject, "consumeStar", 0);
        // Levels 0 and 1, a missing level read as -1, and ROLE_MYSTERY all draw nothing.
        if (role != Xiu8User.ROLE_MYSTERY && level > 1) {
            Drawable levelDrawableWithStar = UserLevel.getLevelDrawableWithStar(level, consumeStar);
            if (levelDrawableWithStar != null) {
                // This badge is about a third taller than the others. At text size 40, 40 × 1.15
                // is 46, times 1.333 is about 61.3, which rounds to 61; width follows the
                // drawable's aspect ratio.
                int textSize = (int) ((textView.getTextSize() * 1.15f * 1.333f) + 0.5f);
                float ratio = (levelDrawableWithStar.getIntrinsicWidth() * 1.0f) / levelDrawableWithStar.getIntrinsicHeight();
                levelDrawableWithStar.setBounds(0, 0, (int) ((ratio * textSize) + 0.5f), textSize);
                SpannableString spannableString = new SpannableString("\ufffc");
                spannableString.setSpan(new CenterImageSpan(levelDrawableWithStar), 0, 1, 33);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
                return true;
            }
        }
        return false;
    }
}
