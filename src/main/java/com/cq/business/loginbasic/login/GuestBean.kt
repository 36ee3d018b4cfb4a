/*
 * Holds a guest login response; isVisitor is true only when needVisitor equals 1, so the default
 * of 0 gives false.
 */
package com.cq.business.loginbasic.login

import androidx.annotation.Keep

@Keep
class GuestBean(
    val userInfo: LoginUser = LoginUser(),
    val tokenInfo: LoginTokenBean = LoginTokenBean(),
    private val needVisitor: Int = 0
) {

    fun isVisitor(): Boolean {
        return 1 == needVisitor
    }

}
