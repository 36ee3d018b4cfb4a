package com.cq.lib.google.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * Google sign-in for the overseas login: startSignIn asks for a Google id token and the result
 * comes back through onLoginSuccess(token, expire, accountId) or onLoginError(code, msg).
 * Google sign-in (play-services-auth) is not part of this build, so a sign-in attempt ends in
 * onLoginError.
 */
public abstract class GoogleAuth {

    /** Request code of the Google sign-in activity. */
    public static final int REQUEST_CODE = 9001;
    /** The sign-in could not be started. */
    public static final int ERROR_UNAVAILABLE = -1;
    /** The user closed the sign-in. */
    public static final int ERROR_CANCELED = -2;

    protected final Activity activity;

    public GoogleAuth(Activity activity) {
        this.activity = activity;
    }

    public void startSignIn() {
        onLoginError(ERROR_UNAVAILABLE, "Google登录暂不可用");
    }

    /** Only results of the sign-in request code are read; a result without a token is a cancel. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return;
        String token = data == null ? null : data.getStringExtra("id_token");
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            onLoginError(ERROR_CANCELED, "已取消");
            return;
        }
        onLoginSuccess(token, data.getLongExtra("expires", 0L), data.getStringExtra("account_id"));
    }

    public abstract void onLoginError(int resultCode, String msg);

    public abstract void onLoginSuccess(String token, long expire, String openID);
}
