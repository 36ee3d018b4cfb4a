/*
 * Adapts the login library's listener to AuthCallback: it converts the success bean through
 * AuthUtils and substitutes a default message for a null error. callback must be set before any
 * event arrives, and onEnd is ignored.
 */
package com.cq.lib.third.auth

import com.android.frame.third.library.login.ILoginListener
import com.android.frame.third.library.login.LoginAuthBean

class AuthLoginListener : ILoginListener() {
    lateinit var callback: AuthCallback
    override fun onCancel() {
        callback.onCancel()
    }

    override fun onComplete(auth: LoginAuthBean) {
        callback.onAuthSuccess(
            AuthUtils.mapLoginAuth(auth)
        )
    }

    override fun onError(errorCode: Int, error: String?) {
        callback.onError(errorCode, error ?: "登录失败~")
    }

    override fun onStart() {
        callback.onStart()
    }

    override fun onEnd() {
    }
}
