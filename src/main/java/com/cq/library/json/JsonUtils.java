/*
 * Shared JSON helpers built on Gson and org.json. A single configured Gson instance, returned by
 * getGson, deserializes with lenient adapters: empty or "null" strings become 0 for boxed numbers,
 * and nested JSON is kept as text in String targets. The org.json getters read by key or index and
 * fall back to a default (0, -1, an empty string, or a new empty object or array) on a missing key
 * or any exception, printing the stack trace instead of throwing. The string overloads first parse
 * the text and use an empty object if that fails, so their lookups then return the default.
 */
package com.cq.library.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Gson 转化
     * <p>gson.toJson(list);//list--》string</p>
     * <p>gson.fromJson(string, new TypeToken<List<Map<String, Object>>>() {}.getType());//string--》list--</p>
     * <p>gson.fromJson(string, new TypeToken<Map<String, String>>() {}.getType());//string--》map</p>
     */
    public static final Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(String.class, new StringAdapter())
            .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
            .create();

    /**
     * Flattens one level: every value is stored through toString, so nested objects or arrays
     * become their JSON text and a JSON null becomes "null". Example: {"a":1,"b":{"c":2}} gives
     * a="1" and b="{"c":2}". Unparsable input yields an empty map.
     */
    public static Map jsonToStringMap(String paramJson) {
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            Map<String, String> paramMap = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.get(key).toString();
                paramMap.put(key, value);
            }
            return paramMap;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Returns null when Gson throws, such as on malformed JSON, so callers must check for null.
     */
    public static <T> T jsonToObject(String paramJson, Class<T> aClass) {
        try {
            return getGson().fromJson(paramJson, aClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to defaultValue only when Gson throws while serializing; a null object serializes
     * to "null", not to the default.
     */
    public static String toJsonOrDefault(Object o, String defaultValue) {
        try {
            return getGson().toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Any exception from put, such as one for a null key or a non-finite double, is printed and
     * ignored.
     */
    public static void putValue(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guard shared by every key-based getter. A null object, a null or empty key, or an absent key
     * makes the caller return its default without attempting the lookup.
     */
    public static boolean hasKey(JSONObject jsonObject, String key) {
        return jsonObject != null && key != null && !key.isEmpty() && jsonObject.has(key);
    }

    public static double getDouble(String json, String key) {
        // The default here is 0, while the int and long string overloads default to -1.
        return getDouble(getJSONObject(json), key, 0);
    }

    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        double result = defaultValue;
        if (hasKey(jsonObject, key)) {
            try {
                // A value of the wrong type throws inside getDouble and is caught, so result keeps
                // the default.
                result = jsonObject.getDouble(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Example: getInt("{\"a\":true}", "a") fails inside getInt and returns -1, and so does text
     * that is not a JSON object.
     */
    public static int getInt(String json, String key) {
        return getInt(getJSONObject(json), key, -1);
    }


    public static int getInt(JSONObject jsonObject, String key) {
        return getInt(jsonObject, key, -1);
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        int result = defaultValue;
        if (hasKey(jsonObject, key)) {
            try {
                result = jsonObject.getInt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns a new empty array when the text is not a JSON array.
     */
    public static JSONArray getJSONArray(String json) {
        return parseJSONArray(json, new JSONArray());
    }

    public static  JSONArray getJSONArray(String json, String key) {
        return getJSONArray(getJSONObject(json), key, new JSONArray());
    }

    /**
     * On failure this returns the passed-in instance itself, so callers get back the very object
     * they supplied.
     */
    public static JSONArray parseJSONArray(String json, JSONArray empty) {
        JSONArray jsonArray = empty;
        try {
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        return getJSONArray(jsonObject, key, new JSONArray());
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        JSONArray result = defaultValue;
        if (hasKey(jsonObject, key)) {
            try {
                result = jsonObject.getJSONArray(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONObject getJSONObject(String json) {
        return parseJSONObject(json, new JSONObject());
    }

    public static JSONObject parseJSONObject(String json, JSONObject empty) {
        JSONObject jsonObject = empty;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getJSONObject(JSONArray array, int pos) {
        return getJSONObject(array, pos, new JSONObject());
    }

    public static JSONObject getJSONObject(JSONArray array, int pos, JSONObject defaultValue) {
        JSONObject result = defaultValue;
        // Only emptiness is checked here. An out-of-range pos or a non-object element throws in
        // getJSONObject and is caught; for example, pos 5 on a two-element array returns
        // defaultValue.
        if(array!=null &&array.length()>0) {
            try {
                result = array.getJSONObject(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        return getJSONObject(jsonObject, key, new JSONObject());
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        JSONObject result = defaultValue;
        if (hasKey(jsonObject, key)) {
            try {
                result = jsonObject.getJSONObject(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long getLong(String json, String key) {
        return getLong(getJSONObject(json), key, -1);
    }

    public static long getLong(JSONObject jsonObject, String key) {
        return getLong(jsonObject, key, -1);
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        long result = defaultValue;
        if (hasKey(jsonObject, key)) {
            try {
                result = jsonObject.getLong(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getString(String json, String key) {
        return getString(getJSONObject(json), key, "");
    }


    public static String getString(JSONObject jsonObject, String key) {
        return getString(jsonObject, key, "");
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        String result = defaultValue;
        if (hasKey(jsonObject, key)) {
            try {
                result = jsonObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Lets a String target accept any JSON. Primitives give their text, so the number 12 becomes
     * "12", while objects and arrays give their serialized JSON, so {"a":1} becomes the text
     * {"a":1}. The private constructor means only JsonUtils creates it.
     */
    public static class StringAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
        private StringAdapter() {
        }

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json instanceof JsonPrimitive) {
                return json.getAsString();
            } else {
                return json.toString();
            }
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        private IntegerDefault0Adapter() {
        }

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Objects and arrays make getAsString throw; that is swallowed here, so the getAsInt
            // call below is what raises the error.
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int类型,如果后台返回""或者null,则返回0
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // Numeric strings parse too, so "12" gives 12. Non-numeric text such as "abc"
                // throws NumberFormatException, which is rethrown as JsonSyntaxException so Gson
                // reports it as a parse error.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
        private DoubleDefault0Adapter() {
        }

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Same rule as the Integer adapter: empty or "null" strings give 0.0, numeric text
            // parses, and any other text surfaces as JsonSyntaxException.
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double类型,如果后台返回""或者null,则返回0
                    return 0.0;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
        private LongDefault0Adapter() {
        }

        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Same rule with 0L for empty or "null" strings; non-numeric text surfaces as
            // JsonSyntaxException.
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为long类型,如果后台返回""或者null,则返回0
                    return 0L;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }


    /**
     * Returns the shared static instance; Gson is thread-safe, so one instance serves every
     * caller.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * cls must be an array class such as Foo[].class, since the result is cast to Object[]; a
     * primitive array class like int[].class fails that cast. Arrays.asList wraps the array, so
     * the list is fixed-size and add or remove throw. Any failure, including null json (Gson
     * returns null and asList then throws), returns an empty ArrayList.
     */
    public static List jsonToList(String json, Class cls) {
        try {
            Gson gson = getGson();
            Object[] array = (Object[]) gson.fromJson(json, cls);
            return Arrays.asList(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    /**
     * Values typed Object use Gson's default handling, so JSON numbers come back as Double (1
     * becomes 1.0) and nested objects come back as maps. Malformed input returns an empty HashMap.
     */
    public static Map jsonToMap(String json) {
        try {
            Gson gson = getGson();
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }


    /**
     * Subclassing TypeToken captures List<Map<String, Object>> as a reflective type, and new
     * ListOfMapsToken().getType() returns it.
     */
    static class ListOfMapsToken extends TypeToken<List<Map<String, Object>>> {
    }
}
