package com.cq.lib.facebook.auth;

import android.app.Activity;
import android.content.Intent;

import com.rensano.signin.SignInStandIn;

/**
 * Facebook sign-in for the overseas login: startLogin asks for a Facebook access token and the
 * result comes back through onLoginSuccess(token, expire, userId) or onLoginError(code, msg).
 * The Facebook login SDK is not part of this build: its stand-in signs the device in and the
 * answer comes back as the login activity's result would.
 */
public abstract class FacebookAuth {

    /** Request code of the Facebook login activity (the SDK's CallbackManager offset). */
    public static final int REQUEST_CODE = 64206;
    /** The user closed the sign-in. */
    public static final int ERROR_CANCELED = -2;

    protected final Activity activity;

    public FacebookAuth(Activity activity) {
        this.activity = activity;
    }

    public void startLogin() {
        SignInStandIn.Account account = SignInStandIn.signIn(activity, "facebook");
        handleActivityResult(REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("access_token", account.token)
                .putExtra("expires", account.expires).putExtra("user_id", account.accountId));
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
