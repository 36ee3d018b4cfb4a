/*
 * Maps login-type codes to display labels; any code not listed, for example 3, gets an empty
 * string.
 */
package com.cq.business.loginbasic.login

/**
 * 登录账号类型
 */
object ILoginType {

    fun labelOf(loginType: Int): String {
        return when (loginType) {
            1 -> "微信登录"
            2 -> "QQ登录"
            4 -> "百度登录"
            9 -> "脸书登录"
            10 -> "谷歌登录"
            else -> ""
        }
    }
}
