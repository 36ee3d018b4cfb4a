package com.cq.business.loginauth.onekey

/**
 * 一键授权登录回调
 */
abstract class OneKeyAuthAuthCallback : AliAuthHelper.IAuthCallback()
