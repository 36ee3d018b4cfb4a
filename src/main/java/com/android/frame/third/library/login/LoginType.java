package com.android.frame.third.library.login;

/**
 * 授权渠道
 */
public enum LoginType {

    /**
     * 微信渠道
     */
    weChat,
    /**
     * QQ渠道
     */
    qq,
    /**
     * 微博渠道
     */
    weiBo,
    /**
     * 百度渠道
     */
    baiDu

}
