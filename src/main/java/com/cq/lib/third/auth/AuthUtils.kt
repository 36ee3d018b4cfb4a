/*
 * Converts the login library's auth bean into the app's own LoginAuthBean, copying the token,
 * openId and expiry and translating the login type.
 */
package com.cq.lib.third.auth

import com.android.frame.third.library.login.LoginType
import com.cq.lib.third.auth.bean.LoginAuthBean

object AuthUtils {

    fun mapLoginAuth(auth: com.android.frame.third.library.login.LoginAuthBean) = LoginAuthBean(
        mapLoginType(auth.fromType), auth.accessToken, auth.openId, auth.expire
    )

    private fun mapLoginType(loginType: LoginType) =
        when (loginType) {
            LoginType.baiDu -> com.cq.lib.third.auth.bean.LoginType.baiDu
            LoginType.qq -> com.cq.lib.third.auth.bean.LoginType.qq
            LoginType.weChat -> com.cq.lib.third.auth.bean.LoginType.weChat
            else -> com.cq.lib.third.auth.bean.LoginType.weiBo
        }

}
