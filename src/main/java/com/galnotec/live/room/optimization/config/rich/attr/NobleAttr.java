/*
 * Renders a user's noble badge into rich chat text. apply reads the level, badge mark and role
 * from the params JSON, gets a badge drawable from NobleLevel and appends it as a centred inline
 * image plus a space; getNobleTitle separately maps a level to a title.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.library.utils.CenterImageSpan;
import com.cq.wobo.noble.NobleLevel;
import com.galnotec.live.user.base.Xiu8User;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 贵族信息
 */

public class NobleAttr extends Attr {
    public NobleAttr(Attr parent, JSONObject object) {
        super(parent, object);
    }

    /**
     * Levels 1 to 7 map to fixed titles; any other value, including 0 or negatives, falls back to
     * the generic prefix followed by the number.
     */
    public static String getNobleTitle(int nobleLevel) {
        String nobleTitle;
        switch (nobleLevel) {
            case 1:
                nobleTitle = "男爵";
                break;
            case 2:
                nobleTitle = "子爵";
                break;
            case 3:
                nobleTitle = "伯爵";
                break;
            case 4:
                nobleTitle = "侯爵";
                break;
            case 5:
                nobleTitle = "公爵";
                break;
            case 6:
                nobleTitle = "帝王";
                break;
            case 7:
                nobleTitle = "尊王";
                break;
            default:
                nobleTitle = "贵族LV" + nobleLevel;
        }
        return nobleTitle;
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder builder, JsonObject params) {
        int nobleLevel = getIntFromJson(params, "nobleLevel", 0);
        int mark = getIntFromJson(params, "nobleMarkId", 0);
        int role = getIntFromJson(params, "role", 0);
        // Mystery-role users get no badge, and false reports that nothing was appended.
        if (role == Xiu8User.ROLE_MYSTERY) {
            return false;
        }

        Drawable icon = NobleLevel.getNobleLevelDrawable(nobleLevel, mark);

        if (icon != null) {
            // Badge height scales with the font: text size 20 gives 1.15 × 20 × 1.806 + 0.5 ≈
            // 42.04, truncated to 42; width keeps the aspect ratio, so a 60×30 image becomes
            // 84×42.
            int size = (int) (1.15f * textView.getTextSize() * 1.806f + 0.5f);
            icon.setBounds(0, 0,
                    (int) (icon.getIntrinsicWidth() * 1.f / icon.getIntrinsicHeight() * size + 0.5f), size);
            // A single placeholder character, so the image span range 0..1 covers exactly it.
            SpannableString s = new SpannableString("\uFFFC");
            s.setSpan(new CenterImageSpan(icon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(s).append(" ");
            return true;
        }
        return false;
    }
}
