package com.cq.business.loginbasic.login

/**
 * 第三方授权登录数据类
 */
class ThirdAuthData(
        val loginType: Int,
        val accessToken: String,
        val openId: String,
        var expire:Long
)
