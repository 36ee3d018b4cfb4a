/* Stand-in for the app's API server (the *.service.example hosts), which can't be had here: a
 * refused call, answered as {status:0, errorCode, errorMsg} (the shape NoResult and the
 * com.cq.library.http.okx.api parsers read). */
package com.rensano.backend;

public final class ApiError extends Exception {

    /** Codes the app's ErrorModel reads: 551018 is "login expired", 551007 clears the tokens. */
    public static final int LOGIN_EXPIRED = 551018;
    public static final int TOKEN_INVALID = 551007;
    public static final int BAD_PARAMS = 400;
    public static final int NOT_FOUND = 404;
    public static final int WRONG_PASSWORD = 552001;
    public static final int WRONG_CODE = 552002;
    /** A banned account's sign-in (BasicLoginPresenter: the message is the ban's end), its room link (ActAuthError: the message shown, then the room left). */
    public static final int BANNED = 552011;
    public static final int LINK_REFUSED = 552097;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
