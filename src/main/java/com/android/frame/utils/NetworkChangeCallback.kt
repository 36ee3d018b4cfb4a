/*
 * Adapts ConnectivityManager's network callback into two optional lambdas: callers set them
 * through the onAvailable and onLost overloads that take a function, and each system notification
 * runs the matching lambda, or nothing if none is set yet.
 */
package com.android.frame.utils

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network

@SuppressLint("NewApi")
class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {

    private var onAvailableCall: (() -> Unit)? = null
    private var onLostCall: (() -> Unit)? = null

    /**
     * Runs on the thread ConnectivityManager uses for callbacks, so the stored lambda must handle
     * any thread switching it needs.
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        onAvailableCall?.invoke()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        onLostCall?.invoke()
    }

    fun onAvailable(action: () -> Unit) {
        onAvailableCall = action
    }

    fun onLost(action: () -> Unit) {
        onLostCall = action
    }
}
