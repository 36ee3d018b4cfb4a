/*
 * These read the error code and message from XiuExceptions. Any other throwable yields
 * Int.MAX_VALUE and an empty string, and the relation variants delegate unchanged.
 */
package com.cq.business.loginbasic.relation.beans

import com.cq.library.http.okx.api.XiuExceptions

fun Throwable.relationErrorCode(): Int {
    return errorCode()
}

fun Throwable.relationErrorMsg(): String {
    return errorMsg()
}

fun Throwable.errorCode(): Int {
    return (this as? XiuExceptions)?.errorCode ?: Int.MAX_VALUE
}

fun Throwable.errorMsg(): String {
    return (this as? XiuExceptions)?.errorMsg ?: ""
}
