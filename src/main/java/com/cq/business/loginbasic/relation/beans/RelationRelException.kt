/*
 * Copies the cause's error code and message and attaches a login token bean for whoever catches
 * it.
 */
package com.cq.business.loginbasic.relation.beans

import com.cq.business.loginbasic.login.LoginTokenBean
import com.cq.library.http.okx.api.XiuExceptions

class RelationRelException(
    t: Throwable,
    val loginToken: LoginTokenBean
) : XiuExceptions(t.relationErrorCode(), t.relationErrorMsg())
