/*
 * Wraps Google and Facebook sign-in for one activity and reports both through the same two
 * abstract callbacks. The constructor registers the object as a lifecycle observer and builds both
 * auth helpers. loginGoogle or loginFacebook starts a flow, and the host activity must forward its
 * onActivityResult here. Each helper's success becomes a ThirdAuthData tagged 10 for Google or 9
 * for Facebook, and the object unregisters itself on destroy.
 */
package com.cq.business.loginauth.third;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cq.business.loginbasic.login.ThirdAuthData;
import com.cq.lib.facebook.auth.FacebookAuth;
import com.cq.lib.google.auth.GoogleAuth;

/**
 * description：境外登录中转类
 */
public abstract class AbroadLogin implements LifecycleObserver {

    public final FacebookAuth facebookAuth;
    public final GoogleAuth googleAuth;

    public AbroadLogin(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
        googleAuth = new GoogleAuth(activity) {
            @Override
            public void onLoginError(int resultCode, String msg) {
                AbroadLogin.this.onAuthError(resultCode, msg);
            }

            @Override
            public void onLoginSuccess(String token, long expire, String openID) {
                // Google results carry type 10; the token, openID and expiry are passed on
                // unchanged.
                ThirdAuthData authData = new ThirdAuthData(10, token, openID, expire);
                AbroadLogin.this.onAuthSuccess(authData);
            }
        };
        facebookAuth = new FacebookAuth(activity) {
            @Override
            public void onLoginError(int resultCode, String msg) {
                AbroadLogin.this.onAuthError(resultCode, msg);
            }

            @Override
            public void onLoginSuccess(String token, long expire, String openID) {
                // Facebook results carry type 9, which is the only difference from the Google
                // path.
                ThirdAuthData authData = new ThirdAuthData(9, token, openID, expire);
                AbroadLogin.this.onAuthSuccess(authData);
            }
        };
    }

    /**
     * 执行Facebook登录授权
     */
    public void loginFacebook() {
        facebookAuth.startLogin();
    }

    /**
     * 执行google登录授权
     */
    public void loginGoogle() {
        googleAuth.startSignIn();
    }

    /**
     * Every result is passed to both helpers, Google first, and this method does not filter by
     * requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //-------授权--------
        googleAuth.handleActivityResult(requestCode, resultCode, data);
        facebookAuth.handleActivityResult(requestCode, resultCode, data);
    }

    public abstract void onAuthError(int resultCode, String msg);

    public abstract void onAuthSuccess(ThirdAuthData data);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy(@NonNull LifecycleOwner owner) {
        // Removing the observer on ON_DESTROY drops the lifecycle's reference to this object.
        owner.getLifecycle().removeObserver(this);
    }
}
