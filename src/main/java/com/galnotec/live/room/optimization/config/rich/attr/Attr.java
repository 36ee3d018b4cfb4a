/*
 * Base of every rich-text attribute: apply appends this attribute's part to a
 * SpannableStringBuilder from message values and returns whether it drew anything. Each Attr holds
 * its own settings JSON and an optional parent. getIntAttr, getStringAttr and getColor check the
 * own JSON first, then walk up the parent chain. The getXFromJson helpers read the message payload
 * through GsonParser.
 */
package com.galnotec.live.room.optimization.config.rich.attr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.galnotec.live.room.optimization.config.GsonParser;
import com.galnotec.live.room.optimization.config.rich.Attrs;
import com.galnotec.live.room.optimization.config.rich.RichContext;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Attr {
    public final Attr parent;
    public final JSONObject json;

    public abstract boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject);

    public Attr(Attr parent, JSONObject json) {
        this.parent = parent;
        this.json = json;
    }

    /**
     * Lookup order is the strategy's attrs, then the context's global attrs, then the context's
     * cached unconfigured default. The result is null only for a type createAttr does not know.
     */
    public static Attr resolve(RichContext richContext, String type, Attrs attrs) {
        Attr attr;
        if (attrs != null) {
            attr = attrs.getAttr(type);
        } else {
            attr = null;
        }
        if (attr == null && richContext != null) {
            Attrs contextAttrs = richContext.attrs;
            if (contextAttrs != null) {
                attr = contextAttrs.getAttr(type);
            }
        }
        return attr == null ? richContext.getAttr(type) : attr;
    }

    /**
     * The string is found through the parent chain and parsed by Color.parseColor, so "#FF0000"
     * yields 0xFFFF0000. A missing key, or a string parseColor rejects, gives defaultValue.
     */
    public Integer getColor(String key, Integer defaultValue) {
        try {
            String stringAttr = getStringAttr(key, null);
            if (stringAttr != null) {
                return Integer.valueOf(Color.parseColor(stringAttr));
            }
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public int getIntFromJson(JsonObject jsonObject, String key, int defaultValue) {
        return GsonParser.getIntOrDefault(jsonObject, key, defaultValue);
    }

    public int getIntAttr(String key, int defaultValue) {
        return getIntAttrOrParent(key, Integer.valueOf(defaultValue)).intValue();
    }

    /**
     * A key present here but not readable as an int is logged and passed to the parent rather than
     * turned into the default. defaultValue is returned only when no Attr in the chain has a
     * usable value.
     */
    public Integer getIntAttrOrParent(String key, Integer defaultValue) {
        JSONObject ownJson = this.json;
        if (ownJson != null && ownJson.has(key)) {
            try {
                return Integer.valueOf(this.json.getInt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Attr attr = this.parent;
        if (attr != null) {
            return Integer.valueOf(attr.getIntAttr(key, defaultValue.intValue()));
        }
        return defaultValue;
    }

    public long getLongFromJson(JsonObject jsonObject, String key, long defaultValue) {
        return GsonParser.getLongOrDefault(jsonObject, key, defaultValue);
    }

    public String getStringFromJson(JsonObject jsonObject, String key, String defaultValue) {
        return GsonParser.getStringOrDefault(jsonObject, key, defaultValue);
    }

    public String getStringAttr(String key, String defaultValue) {
        JSONObject ownJson = this.json;
        if (ownJson != null && ownJson.has(key)) {
            try {
                return this.json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Attr attr = this.parent;
        if (attr != null) {
            return attr.getStringAttr(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * A resId of 0 gives null, and so does any failure while loading, so callers need only a null
     * check.
     */
    public Drawable getDrawable(Context context, int resId) {
        if (resId != 0) {
            try {
                return ContextCompat.getDrawable(context, resId);
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }
}
