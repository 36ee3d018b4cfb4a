package com.cq.lib.google.auth;

import android.app.Activity;
import android.content.Intent;

import com.rensano.signin.SignInStandIn;

/**
 * Google sign-in for the overseas login: startSignIn asks for a Google id token and the result
 * comes back through onLoginSuccess(token, expire, accountId) or onLoginError(code, msg).
 * Google sign-in (play-services-auth) is not part of this build: its stand-in signs the device in
 * and the answer comes back as the sign-in activity's result would.
 */
public abstract class GoogleAuth {

    /** Request code of the Google sign-in activity. */
    public static final int REQUEST_CODE = 9001;
    /** The user closed the sign-in. */
    public static final int ERROR_CANCELED = -2;

    protected final Activity activity;

    public GoogleAuth(Activity activity) {
        this.activity = activity;
    }

    public void startSignIn() {
        SignInStandIn.Account account = SignInStandIn.signIn(activity, "google");
        handleActivityResult(REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("id_token", account.token)
                .putExtra("expires", account.expires).putExtra("account_id", account.accountId));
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
