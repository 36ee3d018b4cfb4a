/*
 * Converts the whole body to NoResult and returns it when its status is 1. Otherwise it throws
 * XiuExceptions with the body's error code and message and the request path; if reading the path
 * fails, the path is left null.
 */
package com.cq.library.http.okx.api;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.parse.AbstractParser;

public class NoResultParser extends AbstractParser<NoResult> {
    @Override
    public NoResult onParse(Response response) throws IOException {
        Type type = ParameterizedTypeImpl.get(NoResult.class, mType);
        NoResult noList = convert(response, type);
        if (noList.isSuccess()) {
            return noList;
        } else {
            String url = null;
            try {
                url = response.request().url().url().getPath();
            } catch (Exception e) {

            }
            throw new XiuExceptions(noList.getErrorCode(), noList.getErrorMsg(), url);
        }
    }
}
