package com.cq.library.http.okx.api;

/**
 * Response envelope {status, errorCode, errorMsg, result}; only a status of 1 counts as success.
 */
public class ApiResult<T> {
    private int status;
    private int errorCode;
    private String errorMsg;
    private T result;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}
