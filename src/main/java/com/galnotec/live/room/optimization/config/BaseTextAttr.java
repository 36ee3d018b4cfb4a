/*
 * Parses a JSON object of per-text-type attributes into a map keyed by the object's own keys, so a
 * text type can look up its base color.
 */
package com.galnotec.live.room.optimization.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BaseTextAttr {

    public Map attrs = new HashMap();

    public Attr getAttr(String key) {
        return (Attr) attrs.get(key);
    }

    /**
     * Values that are not JSON objects are skipped, and a second load adds to or overwrites the
     * existing keys without clearing the map.
     */
    public void loadAttrs(JSONObject attrsObj) {
        if (attrsObj == null) {
            return;
        }
        Iterator<String> baseTextKeys = attrsObj.keys();
        while (baseTextKeys.hasNext()) {
            String key = baseTextKeys.next();
            JSONObject attr = attrsObj.optJSONObject(key);
            if (attr != null) {
                attrs.put(key, new Attr(attr));
            }
        }
    }

    /**
     * 普通文本属性
     * base text attr
     */
    public static class Attr {
        public final String baseTextColor;

        public Attr(JSONObject attr) {
            // optString gives an empty string when the key is absent, and callers treat an empty
            // string as no color.
            baseTextColor = attr.optString("baseTextColor");
        }
    }
}
