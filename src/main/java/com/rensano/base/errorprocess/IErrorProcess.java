/*
 * Callback that receives an error code, its message and a possibly null redirect URL.
 */
package com.rensano.base.errorprocess;

public interface IErrorProcess {
    void handleError(int code, String msg, String redirectUrl);
}
