/*
 * Turns a raw response string into its "result" JSONObject. Any status other than 1 becomes an
 * XiuExceptions error that carries the response's error code and message.
 */
package com.rensano.dynamic.module.feed.fun;

import com.cq.library.http.okx.api.XiuExceptions;
import com.cq.library.json.JsonUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.json.JSONObject;

/**
 * 解析解析到 JSONObject, 如果 Status 不等于1，抛出一个 XiuExceptions
 *
 */
public class String2JSON implements Function<String, JSONObject> {

    @Override
    public JSONObject apply(@NonNull String respone) throws Exception {
        JSONObject jsonobj = new JSONObject(respone);
        // org.json getInt throws a JSONException when "status" is missing or is not a number, so
        // such responses fail here.
        int status = jsonobj.getInt("status");
        if(status != 1) {
            int errorCode = JsonUtils.getInt(jsonobj, "errorCode");
            // If the response has no errorMsg, the fixed default text is used instead.
            String errorMsg = JsonUtils.getString(jsonobj, "errorMsg", "解析异常");
            throw new XiuExceptions(errorCode, errorMsg);
        }
        // Only the nested "result" object is returned; the status wrapper is dropped.
        return JsonUtils.getJSONObject(jsonobj, "result");
    }
}
