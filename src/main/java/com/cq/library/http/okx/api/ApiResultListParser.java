/*
 * Parses a response whose envelope result wraps a list object, and returns the inner list of T. It
 * converts the body as ApiResult<ApiList<T>>. When the call fails or has no result, it throws
 * XiuExceptions with the envelope's error code and message and the request path; otherwise it
 * unwraps the list.
 */
package com.cq.library.http.okx.api;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.parse.AbstractParser;

public class ApiResultListParser<T> extends AbstractParser<List<T>> {

    public ApiResultListParser(Class<T> type) {
        super(type);
    }


    @Override
    public List<T> onParse(@NotNull Response response) throws IOException {
        Class<ApiList> mApiList = ApiList.class;
        // Generics are erased, so the nested type ApiResult<ApiList<T>> is built at runtime from
        // mType for convert.
        Type type = ParameterizedTypeImpl.getParameterized(ApiResult.class, ParameterizedTypeImpl.get(mApiList, mType));
        ApiResult<ApiList<T>> data = convert(response, type);
        ApiList<T> apiList = data.getResult();
        if (!data.isSuccess() || apiList == null) {
            String url = null;
            // The path only decorates the error; if reading it fails, it stays null so the server
            // error is still thrown.
            try {
                url = response.request().url().url().getPath();
            } catch (Exception e) {

            }
            throw new XiuExceptions(data.getErrorCode(), data.getErrorMsg(), url);
        }
        List<T> list = apiList.getList();
        // A null list inside a successful result becomes an empty list, so this method never
        // returns null.
        return list != null ? list : new ArrayList<>();
    }
}
