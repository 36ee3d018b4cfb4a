/*
 * Supplies Gson serializers and deserializers for String and for the Double, Integer and Long
 * wrappers, which act only once registered with a GsonBuilder. The string adapter accepts any JSON
 * value, giving a primitive's text or an object's or array's raw JSON text. The numeric adapters
 * turn an empty string or the text "null" into zero and otherwise use Gson's own conversion,
 * rewrapping NumberFormatException as JsonSyntaxException. Serializing simply wraps each value in
 * a JsonPrimitive.
 */
package com.cq.game.library.base.tools;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class XJson {

    public static class StringAdapter implements JsonSerializer<String>, JsonDeserializer<String> {

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A primitive yields its text, so the number 5 becomes "5"; anything else falls
            // through and is kept as JSON text, such as {"a":1}.
            if(json instanceof JsonPrimitive) {
                return json.getAsString();
            }
            return json.toString();
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                // getAsString can throw for elements that are not primitives; that failure is
                // ignored so that the parse below decides the outcome.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                    return (double) 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // Only NumberFormatException is rewrapped, so "abc" becomes JsonSyntaxException
                // while other exceptions from getAsDouble propagate unchanged.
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

    public static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                // Same rule as the Double adapter: "" and "null" both give 0 rather than failing.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // "7" gives 7, but "1.5" or "abc" fails integer parsing and surfaces as
                // JsonSyntaxException.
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

    public static class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                // Same zero default for "" and "null" as the other numeric adapters.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {
                    return (long) 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // Values beyond long range or with a fraction fail parsing and become
                // JsonSyntaxException.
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

}
