/*
 * Provides null-tolerant readers for Gson JsonObject fields: each returns the field only when it
 * exists with the expected shape (primitive, array or object), and otherwise returns a default.
 * Conversion errors are caught and printed and also produce the default, so a malformed field
 * never throws to the caller. The short getters delegate to the OrDefault variants with a fixed
 * fallback.
 */
package com.galnotec.live.room.optimization.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GsonParser {

    public static int getIntOrDefault(JsonObject object, String key, int defaultValue) {
        try {
            if (object != null) {
                JsonElement element = object.get(key);
                // A JSON null is a JsonNull rather than a primitive, so it also yields the
                // default.
                if (element != null && element.isJsonPrimitive()) {
                    // A numeric 1.5 truncates to 1, while a string "abc" fails to parse and the
                    // catch returns defaultValue.
                    return element.getAsInt();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static JsonArray getJsonArray(JsonObject object, String key, JsonArray defaultValue) {
        try {
            if (object != null) {
                JsonElement element = object.get(key);
                if (element != null && element.isJsonArray()) {
                    return element.getAsJsonArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject object, String key, JsonObject defaultValue) {
        try {
            if (object != null) {
                JsonElement element = object.get(key);
                if (element != null && element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns null when the field is missing or not a primitive.
     */
    public static String getString(JsonObject object, String key) {
        return getStringOrDefault(object, key, null);
    }

    /**
     * Falls back to 0, so a stored 0 cannot be told apart from an absent or unparseable field.
     */
    public static long getLong(JsonObject object, String key) {
        return getLongOrDefault(object, key, 0L);
    }

    public static long getLongOrDefault(JsonObject object, String key, long defaultValue) {
        try {
            if (object != null) {
                JsonElement element = object.get(key);
                if (element != null && element.isJsonPrimitive()) {
                    return element.getAsLong();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getStringOrDefault(JsonObject object, String key, String defaultValue) {
        try {
            if (object != null) {
                JsonElement element = object.get(key);
                if (element != null && element.isJsonPrimitive()) {
                    // Numbers and booleans come back as their text form, e.g. true becomes "true".
                    return element.getAsString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * The empty-string fallback lets callers split or compare the result without a null check.
     */
    public static String getStringOrEmpty(JsonObject object, String key) {
        return getStringOrDefault(object, key, "");
    }
}
