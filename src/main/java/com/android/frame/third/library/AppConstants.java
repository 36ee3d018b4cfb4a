/*
 * Holds two fixed integer error codes and two static strings, a WeChat OAuth access-token endpoint
 * and a QQ authorization scope; the strings are not final, so any code can reassign them.
 */
package com.android.frame.third.library;

public class AppConstants {

    /**
     * The constant ERR_CODE_UNINSTALL.
     */
    public static final int ERR_CODE_UNINSTALL = 1;
    /**
     * The constant ERR_CODE_InfoNull.
     */
    public static final int ERR_CODE_InfoNull = 2;

    /**
     * 微信接口地址,获取Token
     */
    public static String WCHAT_APP_GET_ACCESSTOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * QQ登录授权范围
     */
    public static String QQ_AUTH_SCOPE = "all";

}
