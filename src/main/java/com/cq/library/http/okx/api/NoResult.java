/*
 * Envelope with no result payload, holding only status, error code and message. Success means
 * status equals 1, so 0 or any other value counts as failure.
 */
package com.cq.library.http.okx.api;

public class NoResult {
    private int status;
    private int errorCode;
    private String errorMsg;


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}
