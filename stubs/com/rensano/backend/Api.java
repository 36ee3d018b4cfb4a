/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: one
 * API path's answer. What it returns becomes the "result" of {status:1, errorCode:0, errorMsg,
 * result}; Call.NO_RESULT leaves "result" out. */
package com.rensano.backend;

public interface Api {
    Object answer(Call call) throws ApiError;
}
