/*
 * Appends one image per medal in the message's "medalIds" array, each 1.15 times the text size and
 * followed by a space, unless the role is ROLE_MYSTERY.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.user.base.Xiu8User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.medals.bean.Medal;
import com.galnotec.live.room.optimization.config.GsonParser;
import com.galnotec.live.spanable.SpannableUtils;

import java.util.List;

import org.json.JSONObject;

public class MedalAttr extends Attr {
    public MedalAttr(Attr parent, JSONObject json) {
        super(parent, json);
    }

    @Override
    public boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject) {
        JsonElement jsonArray = GsonParser.getJsonArray(jsonObject, "medalIds", null);
        int role = getIntFromJson(jsonObject, "role", 0);
        if (jsonArray != null && role != Xiu8User.ROLE_MYSTERY) {
            // The array is turned back into a string and parsed into a List of Medal. The
            // anonymous TypeToken subclass keeps the generic element type Gson needs.
            List<Medal> medals = JsonUtils.getGson().fromJson(jsonArray.toString(), new TypeToken<List<Medal>>() {
            }.getType());
            if (DataUtil.isEmpty(medals)) {
                return false;
            }
            // Medals without an image are skipped, yet a non-empty list still returns true even if
            // nothing was appended.
            for (Medal medal : medals) {
                String medalImg = medal.getMedalImg();
                if (medalImg != null) {
                    SpannableUtils.appendImage(spannableStringBuilder, medalImg, (int) ((textView.getTextSize() * 1.15f) + 0.5f));
                    spannableStringBuilder.append(" ");
                }
            }
            return true;
        }
        return false;
    }
}
