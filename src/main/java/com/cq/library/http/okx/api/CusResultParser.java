/*
 * Extracts one value from an envelope's result. The result is read as a string, parsed as a JSON
 * object, and the entry under the caller's key is deserialized as T through GsonUtil. A failed
 * envelope or null result throws XiuExceptions with the server's code and message plus the request
 * path. Malformed result JSON or a missing key throws with ParserCode.JSON_FAIL.
 */
package com.cq.library.http.okx.api;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.GsonUtil;

public class CusResultParser<T> extends AbstractParser<T> {

    private final String key;
    private final Class<T> mTClass;

    public CusResultParser(Class<T> tClass, String key) {
        // Passing String.class makes mType String, so convert reads the envelope as
        // ApiResult<String>; the target class is kept in mTClass.
        super(String.class);
        this.key = key;
        mTClass = tClass;
    }

    @Override
    public T onParse(@NotNull Response response) throws IOException {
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
            JSONObject object = new JSONObject(result);
            // JSONObject.get throws JSONException when the key is absent, and the catch below
            // turns that into JSON_FAIL.
            Object value = object.get(key);
            // A nested object or array is passed through as its JSON text; other values, such as
            // strings or numbers, are first re-serialized by Gson so that fromJson receives valid
            // JSON.
            if(value instanceof JSONObject || value instanceof JSONArray){
                return GsonUtil.fromJson(value.toString(), mTClass);
            }else {
                // Example: the value 5 is serialized to the text 5, which deserializes to 5 when
                // mTClass is Integer.
                return GsonUtil.fromJson(GsonUtil.toJson(object.get(key)), mTClass);
            }
        } catch (JSONException e) {
            throw new XiuExceptions(ParserCode.JSON_FAIL, e.getMessage(), url);
        }
    }
}
