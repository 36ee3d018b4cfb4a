/*
 * Appends a role icon, sized to the text with the drawable's aspect ratio and followed by a space.
 * When "role" is 1 it is the admin icon; otherwise it is the icon RoleIcons gives for "roomRole".
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.library.utils.CenterImageSpan;
import com.cq.wobo.role.RoleIcons;
import com.galnotec.live.user.base.Xiu8User;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class ManagerAttr extends Attr {
    public ManagerAttr(Attr parent, JSONObject json) {
        super(parent, json);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        int roomRole = getIntFromJson(jsonObject, "roomRole", -1);
        // Both values default to -1 here, not the 0 used for role elsewhere, so a message with
        // neither field can be told apart and skipped below.
        int role = getIntFromJson(jsonObject, "role", -1);
        if (role == Xiu8User.ROLE_MYSTERY) {
            return false;
        }
        if (roomRole == -1 && role == -1) {
            return false;
        }
        Drawable drawable = getDrawable(textView.getContext(), getRoleIcon(role, roomRole));
        if (drawable != null) {
            int textSize = (int) ((textView.getTextSize() * 1.15f) + 0.5f);
            float ratio = (drawable.getIntrinsicWidth() * 1.0f) / drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, (int) ((ratio * textSize) + 0.5f), textSize);
            SpannableString spannableString = new SpannableString("\ufffc");
            spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, 33);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(" ");
            return true;
        }
        return false;
    }

    /**
     * Any role other than 1 uses roomRole, even when roomRole is -1. If the returned id is 0,
     * getDrawable gives null and apply returns false.
     */
    public final int getRoleIcon(int role, int roomRole) {
        if (role != 1) {
            return RoleIcons.getRoomRoleIcon(roomRole);
        }
        return RoleIcons.getAdminIcon();
    }
}
