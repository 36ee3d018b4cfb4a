/*
 * Login token response extended with a relevance status code and remark text.
 */
package com.cq.business.loginbasic.relation.beans

import androidx.annotation.Keep
import com.cq.business.loginbasic.login.LoginTokenBean

@Keep
class PhoneAuthResultBean(
    val relevanceStatus: Int = 0,
    val remark: String = ""
) : LoginTokenBean()
