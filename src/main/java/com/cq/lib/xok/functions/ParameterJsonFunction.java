/*
 * Parses a JSON string into R with the shared Gson.
 */
package com.cq.lib.xok.functions;

import com.cq.library.json.JsonUtils;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public class ParameterJsonFunction<R> implements Function<String, R> {
    public Class rawClass;
    public Type type;

    @Override
    public R apply(String s) throws Exception {
        // rawClass takes precedence; set it for plain classes, and set type for generic ones such
        // as lists.
        if (rawClass != null) {
            return (R) rawClass.cast(JsonUtils.getGson().fromJson(s, rawClass));
        }
        return JsonUtils.getGson().fromJson(s, type);
    }
}
