package com.cq.lib.facebook.auth;

import android.app.Activity;
import android.content.Intent;

/**
 * Facebook sign-in for the overseas login: startLogin asks for a Facebook access token and the
 * result comes back through onLoginSuccess(token, expire, userId) or onLoginError(code, msg).
 * The Facebook login SDK is not part of this build, so a sign-in attempt ends in onLoginError.
 */
public abstract class FacebookAuth {

    /** Request code of the Facebook login activity (the SDK's CallbackManager offset). */
    public static final int REQUEST_CODE = 64206;
    /** The sign-in could not be started. */
    public static final int ERROR_UNAVAILABLE = -1;
    /** The user closed the sign-in. */
    public static final int ERROR_CANCELED = -2;

    protected final Activity activity;

    public FacebookAuth(Activity activity) {
        this.activity = activity;
    }

    public void startLogin() {
        onLoginError(ERROR_UNAVAILABLE, "Facebook登录暂不可用");
    }

    /** Only results of the Facebook request code are read; a result without a token is a cancel. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return;
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty()) {
            onLoginError(ERROR_CANCELED, "已取消");
            return;
        }
        onLoginSuccess(token, data.getLongExtra("expires", 0L), data.getStringExtra("user_id"));
    }

    public abstract void onLoginError(int resultCode, String msg);

    public abstract void onLoginSuccess(String token, long expire, String openID);
}
