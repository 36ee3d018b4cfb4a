/*
 * Unwraps the result field of an ApiResult envelope into T. It throws XiuExceptions with the
 * envelope's code and message and the request path when the call is not successful or the result
 * is null. When T is String and the HTTP call succeeded, a body that is not a JSON object with a
 * status key is returned as raw text instead.
 */
package com.cq.library.http.okx.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.parse.AbstractParser;

public class ApiResultParser<T> extends AbstractParser<T> {

    public ApiResultParser(Class<T> type) {
        super(type);
    }

    /**
     * No type is passed here, so mType is whatever AbstractParser's no-argument constructor sets.
     */
    public ApiResultParser() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public T onParse(Response response) throws IOException {
        // A static file (plain JSON with no {status, result} envelope) asked for as text is its
        // own result.
        if (mType == String.class && response.isSuccessful()) {
            // peekBody reads a copy and leaves the body unconsumed, so convert below can still
            // read it when the text turns out to be an envelope.
            String text = response.peekBody(Long.MAX_VALUE).string();
            JsonElement json = JsonParser.parseString(text);
            if (!json.isJsonObject() || !json.getAsJsonObject().has("status")) {
                return (T) text;
            }
        }
        // With mType User the body is read as ApiResult<User>; a successful envelope whose result
        // is null still throws below.
        Type type = ParameterizedTypeImpl.get(ApiResult.class, mType);
        ApiResult<T> data = convert(response, type);
        T t = data.getResult();
        if (data.isSuccess() && t != null) {
            return t;
        } else {
            String url = null;
            try {
                url = response.request().url().url().getPath();
            } catch (Exception e) {

            }
            throw new XiuExceptions(data.getErrorCode(), data.getErrorMsg(), url);
        }
    }
}
