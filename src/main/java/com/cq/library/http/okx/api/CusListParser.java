/*
 * Reads a response envelope whose result is taken as a string, parses that string as a JSON
 * object, and deserializes the array under a caller-given key into a List of T. A failed envelope
 * or a null result throws XiuExceptions with the server's code. A result that is not an object, or
 * that has no array at the key, throws with ParserCode.JSON_FAIL.
 */
package com.cq.library.http.okx.api;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.GsonUtil;

public class CusListParser<T> extends AbstractParser<List<T>> {

    private String key;
    private Class<T> type;

    public CusListParser(Class<T> type, String key) {
        // mType is fixed to String so the envelope is converted as ApiResult<String>; the element
        // class is kept in the separate type field.
        super(String.class);
        this.key = key;
        this.type = type;
    }

    @Override
    public List<T> onParse(@NotNull Response response) throws IOException {
        // This local type shadows the field, so the element class is reached as this.type below.
        Type type = ParameterizedTypeImpl.get(ApiResult.class, mType);
        ApiResult<String> data = convert(response, type);
        String result = data.getResult();
        String url = null;
        try {
            url = response.request().url().url().getPath();
        } catch (Exception e) {

        }
        if (!data.isSuccess() || result == null) {
            throw new XiuExceptions(data.getErrorCode(), data.getErrorMsg(), url);
        }

        try {
            // Example: with key items and result {"items":[{...},{...}]} the list has two
            // elements; a missing key or a non-array value raises JSONException.
            JSONObject object = new JSONObject(result);
            return GsonUtil.fromJson(object.getJSONArray(key).toString(),
                    ParameterizedTypeImpl.get(List.class, this.type));
        } catch (JSONException e) {
            throw new XiuExceptions(ParserCode.JSON_FAIL, e.getMessage(), url);
        }
    }
}
