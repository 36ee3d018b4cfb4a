/*
 * Draws the broadcaster level badge when the message has a "broadLevel" and its role is not
 * ROLE_MYSTERY. The level drawable is appended as a centered inline image, followed by a space.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.library.utils.CenterImageSpan;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.galnotec.live.user.base.Xiu8User;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class BroadLvAttr extends Attr {
    public BroadLvAttr(Attr parent, JSONObject json) {
        super(parent, json);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        int broadLevel = getIntFromJson(jsonObject, "broadLevel", -1);
        int role = getIntFromJson(jsonObject, "role", 0);
        // role 12 shows no badge
        if (role != Xiu8User.ROLE_MYSTERY && broadLevel != -1) {
            Drawable levelDrawable = BroadcastLevel.getLevelDrawable(broadLevel);
            if (levelDrawable != null) {
                // Height is 1.15 times the text size, rounded, and width keeps the drawable's
                // aspect ratio. At text size 40 with an 80 by 40 drawable, the bounds come out 92
                // by 46.
                int i = (int) ((textView.getTextSize() * 1.15f) + 0.5f);
                float ratio = (levelDrawable.getIntrinsicWidth() * 1.0f) / levelDrawable.getIntrinsicHeight();
                levelDrawable.setBounds(0, 0, (int) ((ratio * i) + 0.5f), i);
                // The single replacement character is the slot the image span covers, from index 0
                // to 1.
                SpannableString spannableString = new SpannableString("\ufffc");
                spannableString.setSpan(new CenterImageSpan(levelDrawable), 0, 1, 33);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
                return true;
            }
        }
        // False for a mystery role, a missing level read as -1, or a level with no drawable.
        return false;
    }
}
