/*
 * Declares negative error codes for parser-side failures, such as JSON_FAIL raised by the Cus
 * parsers.
 */
package com.cq.library.http.okx.api;

public @interface ParserCode {

    /**
     * JSON 解析异常
     */
    int JSON_FAIL = -1;

    int OUT_TOKEN_FAIL = -2;
}
