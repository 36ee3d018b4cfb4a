/*
 * Login failure that copies the cause's error code and message and carries extra data: a
 * LoginHistoryInfo fills loginHistory, a String fills only historyTag, and any other type fills
 * neither.
 */
package com.cq.business.loginbasic.relation.beans

import com.cq.library.http.okx.api.XiuExceptions
import com.galnotec.maccount.bean.LoginHistoryInfo

class RelationLoginException(
    t: Throwable,
    // 登录历史或提示字符串
    extra: Any
) : XiuExceptions(t.relationErrorCode(), t.relationErrorMsg()) {

    // 登录历史时为固定标记 "relationHistory"，否则为字符串类型的 extra
    @JvmField
    val historyTag = if (extra is LoginHistoryInfo) "relationHistory" else extra as? String

    @JvmField
    val loginHistory = extra as? LoginHistoryInfo
}
