package com.cq2.user.lib

import android.content.Context

interface IAbLoginDispatcher {
    /**
     * The token may be null here, while onLoginSuccess allows a null user instead.
     */
    fun onUserUpdate(tokenBean: Any?, userBean: Any)
    fun onLoginSuccess(tokenBean: Any, userBean: Any?)
    fun startLogin(context: Context)
    fun logout()
}
