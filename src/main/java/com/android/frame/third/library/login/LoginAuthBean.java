/*
 * Carries the result of a third-party login authorization; only the source channel is set when it
 * is built, and the other fields are filled in afterwards.
 */
package com.android.frame.third.library.login;

import com.android.frame.third.library.utils.UnProguard;

/**
 * 授权返回.
 */
public class LoginAuthBean implements UnProguard {

    public String openId;

    public String accessToken;

    /**
     * In the QQ flow this holds the raw expires_in value read from the response.
     */
    public long expire;

    public LoginType fromType;

    public LoginAuthBean(LoginType fromType) {
        this.fromType = fromType;
    }
}
