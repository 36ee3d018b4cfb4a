package com.cq.business.loginauth.onekey

import android.content.Context

/**
 * 一键授权登录.辅助对象
 */
object AliAuthHelper {
    abstract class IAuthCallback {
        /**
         * prepare() runs each time any callback is constructed, including every
         * OneKeyAuthAuthCallback subclass.
         */
        init {
            prepare()
        }

        abstract fun onResult(msg: String?)
    }

    @JvmStatic
    fun logMessage(msg: String? = "") {
    }

    @JvmStatic
    fun authenticate(context: Context, callback: IAuthCallback) {
        // The callback is invoked synchronously on the caller's thread with an empty message.
        callback.onResult("")
    }

    @JvmStatic
    fun prepare() {
    }

    /**
     * The one-key auth SDK is not in this build, so there is nothing to set up or free.
     */
    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun release() {
    }
}
