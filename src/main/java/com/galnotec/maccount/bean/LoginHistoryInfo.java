/*
 * Database entity holding one login-history record: the user's id, nickname and avatar, how and
 * with what identifier they signed in, a refresh token and the login time. mergeTo copies only the
 * fields set on this record onto another one, so a partial record can update a stored one without
 * erasing its values.
 */
package com.galnotec.maccount.bean;

import android.text.TextUtils;

import com.rensano.db.DbEntity;

public class LoginHistoryInfo implements DbEntity {

    private long loginTime;
    private Long userId;
    private String userNick;
    private String userAvatar;
    private int loginType;
    private String loginObj;
    private String loginId;
    private String refreshToken;

    public LoginHistoryInfo(Long userId, String userNick, String userAvatar, int loginType, String loginObj, String refreshToken, String loginId, long loginTime) {
        this.userId = userId;
        this.userNick = userNick;
        this.userAvatar = userAvatar;
        this.loginType = loginType;
        this.loginObj = loginObj;
        this.refreshToken = refreshToken;
        this.loginId = loginId;
        this.loginTime = loginTime;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginObj() {
        return loginObj;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getRefreshToken() {
        // Null or empty tokens come back as the literal "ErrorRefreshToken" rather than null, so
        // callers always get a non-empty string.
        if (TextUtils.isEmpty(refreshToken))
            return "ErrorRefreshToken";
        return refreshToken;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    /**
     * Null references, a loginType of 0 and a loginTime of 0 count as unset and leave the target's
     * value untouched. For example, merging a record with only userNick set and loginTime 1000
     * changes just those two fields on other.
     */
    public void mergeTo(LoginHistoryInfo other) {
        if (userId != null) other.setUserId(userId);
        if (userNick != null) other.setUserNick(userNick);
        if (userAvatar != null) other.setUserAvatar(userAvatar);
        if (loginType != 0) other.setLoginType(loginType);
        if (loginObj != null) other.setLoginObj(loginObj);
        if (refreshToken != null) other.setRefreshToken(refreshToken);
        if (loginId != null) other.setLoginId(loginId);
        if (loginTime != 0L) other.setLoginTime(loginTime);
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginObj(String loginObj) {
        this.loginObj = loginObj;
    }


    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * No-argument constructor, with every field left at null or zero.
     */
    public LoginHistoryInfo() {
    }
}
