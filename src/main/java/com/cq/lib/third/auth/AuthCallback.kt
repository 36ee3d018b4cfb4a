package com.cq.lib.third.auth

import com.cq.lib.third.auth.bean.LoginAuthBean

/**
 * 账号授权
 */
interface AuthCallback {
    /**
     * Called when authorization begins.
     */
    fun onStart()//开始授权
    fun onCancel()//取消授权
    fun onError(errorCode: Int, errorMsg: String)//授权失败
    fun onAuthSuccess(bean: LoginAuthBean)//授权成功
}
