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

/**
 * Renderer for one part of a message. apply appends to the builder and returns true only when it
 * added something.
 */
public abstract class Attr {
    public final Attr parent;
    public final JSONObject json;

    public abstract boolean apply(TextView textView, SpannableStringBuilder spannableStringBuilder, JsonObject jsonObject);

    public Attr(Attr parent, JSONObject json) {
        this.parent = parent;
        this.json = json;
    }

    /**
     * Search order: the given attrs, then the context attrs, then a context default. A null
     * context with a miss throws.
     */
    public static Attr resolve(RichContext richContext, String str, Attrs attrs) {
        Attr attr;
        if (attrs != null) {
            attr = attrs.getAttr(str);
        } else {
            attr = null;
        }
        if (attr == null && richContext != null) {
            Attrs contextAttrs = richContext.attrs;
            if (contextAttrs != null) {
                attr = contextAttrs.getAttr(str);
            }
        }
        return attr == null ? richContext.getAttr(str) : attr;
    }

    /**
     * A missing or unparseable colour gives the fallback.
     */
    public Integer getColor(String str, Integer num) {
        try {
            String stringAttr = getStringAttr(str, null);
            if (stringAttr != null) {
                return Integer.valueOf(Color.parseColor(stringAttr));
            }
            return num;
        } catch (Exception e) {
            e.printStackTrace();
            return num;
        }
    }

    public int getIntFromJson(JsonObject jsonObject, String str, int i) {
        return GsonParser.getIntOrDefault(jsonObject, str, i);
    }

    public int getIntAttr(String str, int i) {
        return getIntAttrOrParent(str, Integer.valueOf(i)).intValue();
    }

    /**
     * Own json first, then the parent chain. A value that is not an int is logged and the lookup
     * moves on to the parent.
     */
    public Integer getIntAttrOrParent(String str, Integer num) {
        JSONObject ownJson = this.json;
        if (ownJson != null && ownJson.has(str)) {
            try {
                return Integer.valueOf(this.json.getInt(str));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Attr attr = this.parent;
        if (attr != null) {
            return Integer.valueOf(attr.getIntAttr(str, num.intValue()));
        }
        return num;
    }

    public long getLongFromJson(JsonObject jsonObject, String str, long j) {
        return GsonParser.getLongOrDefault(jsonObject, str, j);
    }

    public String getStringFromJson(JsonObject jsonObject, String str, String defaultValue) {
        return GsonParser.getStringOrDefault(jsonObject, str, defaultValue);
    }

    /**
     * Same lookup order as for ints: own json, then the parent chain, then the default.
     */
    public String getStringAttr(String str, String defaultValue) {
        JSONObject ownJson = this.json;
        if (ownJson != null && ownJson.has(str)) {
            try {
                return this.json.getString(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Attr attr = this.parent;
        if (attr != null) {
            return attr.getStringAttr(str, defaultValue);
        }
        return defaultValue;
    }

    public Drawable getDrawable(Context context, int i) {
        // Resource id 0 means none; a failed lookup also gives null.
        if (i != 0) {
            try {
                return ContextCompat.getDrawable(context, i);
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }
}
