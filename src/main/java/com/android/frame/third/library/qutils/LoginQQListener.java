/*
 * Adapts the QQ SDK's UI callback to the library's login listener. A successful response is parsed
 * into a LoginAuthBean and handed on, while errors and cancellation are forwarded directly. The
 * complete, error and cancel paths each clear the stored listener in a finally block, so once one
 * has run, later callbacks on this instance reach nothing.
 */
package com.android.frame.third.library.qutils;

import com.android.frame.third.library.login.ILoginListener;
import com.android.frame.third.library.login.LoginAuthBean;
import com.android.frame.third.library.login.LoginType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录授权监听
 */
public class LoginQQListener implements IUiListener {

    /**
     * The M listener.
     */
    private ILoginListener mListener;

    /**
     * Instantiates a new login qq listener.
     *
     * @param listener the listener
     */
    public LoginQQListener(ILoginListener listener) {
        mListener = listener;
    }

    @Override
    public void onComplete(Object response) {
        try {

            // The cast assumes a JSONObject response; only JSONException is caught below.
            JSONObject obj = (JSONObject) response;
            LoginAuthBean authBean = new LoginAuthBean(LoginType.qq);
            // getString and getLong throw JSONException when a key is missing, which sends control
            // to the catch before the listener is called.
            authBean.openId = obj.getString("openid");
            authBean.accessToken = obj.getString("access_token");
            authBean.expire = obj.getLong("expires_in");

            if (mListener != null) {
                mListener.complete(authBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // This runs while mListener is still set, so a parse failure reaches the caller as
            // error code 0 with this message, and onError clears the listener itself.
            onError(new UiError(0, "解析错误", ""));
        } finally {
            mListener = null;
        }

    }

    @Override
    public void onError(UiError uiError) {
        try {

            if (mListener != null) {
                // The error code passed on is always 0; the code inside uiError is not forwarded.
                mListener.error(0, uiError.errorMessage);
            }

        } finally {
            mListener = null;
        }
    }

    @Override
    public void onCancel() {
        try {

            if (mListener != null) {
                mListener.cancel();
            }

        } finally {
            mListener = null;
        }
    }

    /**
     * Warnings are ignored and leave the listener in place.
     */
    @Override
    public void onWarning(int i) {

    }
}
