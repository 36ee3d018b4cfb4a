/*
 * Appends the nickname from the message with emotes replaced and a color span, cut to a set length
 * when one is configured. The length and both colors come from "count", "color-noble-v7" and
 * "color-normal", read once in the constructor through the parent chain.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.text.BidiFormatter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextDirectionHeuristics;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cq.business.emote.EmoteResUtils;
import com.galnotec.live.user.base.Xiu8User;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class NickAttr extends Attr {
    public final int maxLength;
    public final int nobleColor;
    public final int normalColor;

    public NickAttr(Attr parent, JSONObject json) {
        super(parent, json);
        // A count of 0, the default, means no length limit.
        this.maxLength = getIntAttr("count", 0);
        this.nobleColor = getColor("color-noble-v7", -45465).intValue();
        this.normalColor = getColor("color-normal", -7742209).intValue();
    }

    /**
     * Chooses only between the two default colors, at the same level-7 threshold as apply;
     * configured colors have no effect here.
     */
    public static int getNameColor(int nobleLevel) {
        if (nobleLevel >= 7) {
            return -45465;
        }
        return -7742209;
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        String nickName = getStringFromJson(jsonObject, "nickName", null);
        if (nickName == null) {
            return false;
        }
        // Wrapping for left-to-right context keeps a right-to-left name from reordering the text
        // appended around it.
        String unicodeWrap = BidiFormatter.getInstance().unicodeWrap(nickName, TextDirectionHeuristics.LTR);
        int nobleLevel = getIntFromJson(jsonObject, "nobleLevel", 0);
        int role = getIntFromJson(jsonObject, "role", 0);
        // A noble level of 7 or more, or ROLE_MYSTERY, gets the noble color.
        int color = nobleLevel < 7 && role != Xiu8User.ROLE_MYSTERY ? this.normalColor : this.nobleColor;
        if (this.maxLength > 0 && unicodeWrap.length() > this.maxLength) {
            // Keeps maxLength - 1 characters and adds an ellipsis, so with count 5 an 8-character
            // name becomes 4 characters plus "…".
            unicodeWrap = unicodeWrap.substring(0, this.maxLength - 1) + "\u2026";
        }
        SpannableString replaceEmotes = EmoteResUtils.replaceEmotes(unicodeWrap, textView.getTextSize(), textView.getContext());
        replaceEmotes.setSpan(new ForegroundColorSpan(color), 0, unicodeWrap.length(), 33);
        spannableStringBuilder.append(replaceEmotes);
        return true;
    }
}
