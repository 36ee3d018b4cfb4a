/*
 * AuthCallback that does nothing, so subclasses override only the events they need.
 */
package com.cq.lib.third.auth

import com.cq.lib.third.auth.bean.LoginAuthBean

open class SampleAuthCallback : AuthCallback {
    override fun onStart() {
    }

    override fun onCancel() {
    }

    override fun onError(errorCode: Int, errorMsg: String) {
    }

    override fun onAuthSuccess(bean: LoginAuthBean) {
    }
}
