/*
 * Small holders for a raw JSON value, where toString returns its text form.
 */
package com.cq.library.json;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EasyJson {

    public static abstract class Parser<T> {
        public Object value;
    }

    public static final class StringParser extends Parser<String> {

        @Override
        public String toString() {
            // value must be a String or null; any other type throws ClassCastException.
            return (String)value;
        }
    }

    public static final class JsonObjectParser extends Parser<JSONObject> {

        @Override
        public String toString() {
            // Throws NullPointerException when value is null.
            return value.toString();
        }
    }

    public static final class JsonArrayParser extends Parser<JSONArray> {

        @Override
        public String toString() {
            return value.toString();
        }
    }
}
