package com.cq.business.loginbasic.login

import androidx.annotation.Keep

/**
 * @Describe 刷新token返回体
 */
@Keep
class RefreshToken(
    val expire: Long = 0L,
    val token:String  = "",
    val refreshToken:String  = "")
