/*
 * Appends the guard icon from app resources, followed by a space, when "guard" is non-zero and the
 * role is not ROLE_MYSTERY.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.library.utils.CenterImageSpan;
import com.galnotec.live.user.base.Xiu8User;
import com.google.gson.JsonObject;
import com.rensano.android.activity.R;

import org.json.JSONObject;

public class GuardAttr extends Attr {
    public GuardAttr(Attr parent, JSONObject json) {
        super(parent, json);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        int guard = getIntFromJson(jsonObject, "guard", 0);
        int role = getIntFromJson(jsonObject, "role", 0);
        if (role != Xiu8User.ROLE_MYSTERY && guard != 0) {
            Drawable drawable = getDrawable(textView.getContext(), R.drawable.room_guard_indentifier);
            if (drawable != null) {
                // Unlike the other badges, this one is square and its size is truncated rather
                // than rounded, so the drawable's own proportions are ignored.
                int textSize = (int) (textView.getTextSize() * 1.15f);
                drawable.setBounds(0, 0, textSize, textSize);
                SpannableString spannableString = new SpannableString("\ufffc");
                spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, 33);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
                return true;
            }
        }
        // False for a zero or missing guard, a mystery role, or a resource that fails to load.
        return false;
    }
}
