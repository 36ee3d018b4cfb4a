/*
 * Error thrown by the parsers. As an IOException it passes through onParse's throws clause. It
 * carries the error code, the message (which is also the exception message) and the request path,
 * which may be null.
 */
package com.cq.library.http.okx.api;

import java.io.IOException;

public class XiuExceptions extends IOException {

    private final int errorCode;
    private final String errorMsg;
    private final String url;

    /**
     * The two-argument form leaves url null.
     */
    public XiuExceptions(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getUrl() {
        return url;
    }

    public XiuExceptions(int errorCode, String errorMsg, String url) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.url = url;
    }
}
