/*
 * Extension functions on Context that report connectivity: boolean checks for Wi-Fi, cellular and
 * validated internet, a 2G to 5G label built on the first two, and registration of a
 * NetworkChangeCallback. Each check asks the application's ConnectivityManager, using the legacy
 * NetworkInfo API below Android M and the active network's capabilities from M on, and turns a
 * missing service into false. Registration looks for a FragmentActivity behind the context so the
 * callback is unregistered when that activity is destroyed; otherwise the caller pairs it with
 * unregisterNetworkChangeCallback.
 */
package com.android.frame.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_GSM
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Returns WIFI, 2G, 3G, 4G, 5G or UNKNOWN. Wi-Fi is tested first, so when both checks pass, which
 * the pre-M path allows because each only asks whether that network type is available, the result
 * is WIFI.
 */
@SuppressLint("MissingPermission")
fun Context.getNetworkType(): String {
    // Any Throwable raised by the system service calls becomes UNKNOWN instead of reaching the
    // caller.
    return try {
        when {
            isWifiConnected() -> "WIFI"
            isMobileConnected() -> {
                // This inner return exits getNetworkType directly with the label, and a missing
                // TelephonyManager yields UNKNOWN. From Android N the data network type is read,
                // before it the older networkType; for example an LTE value maps to 4G below.
                return when ((applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return "UNKNOWN").run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        dataNetworkType
                    else networkType
                }) {
                    // Radio technologies are grouped by generation; IWLAN is counted as 4G, and
                    // any value not listed, including the unknown type, falls to UNKNOWN.
                    NETWORK_TYPE_GPRS,
                    NETWORK_TYPE_EDGE,
                    NETWORK_TYPE_CDMA,
                    NETWORK_TYPE_1xRTT,
                    NETWORK_TYPE_IDEN,
                    NETWORK_TYPE_GSM -> "2G"
                    NETWORK_TYPE_UMTS,
                    NETWORK_TYPE_EVDO_0,
                    NETWORK_TYPE_EVDO_A,
                    NETWORK_TYPE_HSDPA,
                    NETWORK_TYPE_HSUPA,
                    NETWORK_TYPE_HSPA,
                    NETWORK_TYPE_EVDO_B,
                    NETWORK_TYPE_EHRPD,
                    NETWORK_TYPE_HSPAP,
                    NETWORK_TYPE_TD_SCDMA -> "3G"
                    NETWORK_TYPE_LTE,
                    NETWORK_TYPE_IWLAN -> "4G"
                    NETWORK_TYPE_NR -> "5G"
                    else -> "UNKNOWN"
                }
            }
            else -> "UNKNOWN"
        }
    } catch (e: Throwable) {
        "UNKNOWN"
    }
}

/**
 * 检查移动网络是否有效
 */
@SuppressLint("MissingPermission")
fun Context.isMobileConnected(): Boolean {
    return try {
        val con =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        // Below M this only tells whether a mobile network is available, not whether it is the
        // active one. From M on it is true only when the active network has a cellular transport,
        // so a phone on Wi-Fi with mobile data enabled returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return con.getNetworkInfo(TYPE_MOBILE)?.isAvailable
            ?: false
        con.run {
            val activeNet =
                activeNetwork ?: return false // network is null  network is no connected
            getNetworkCapabilities(activeNet)?.hasTransport(TRANSPORT_CELLULAR) == true
        }
    } catch (e: Throwable) {
        false
    }
}

/**
 * 获取网络是否有效
 */
@SuppressLint("MissingPermission")
fun Context.isNetworkConnected(): Boolean {
    return try {
        val con =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        // Below M this only checks that the active network is available, without the validation
        // used on newer versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return con.activeNetworkInfo?.isAvailable
            ?: false
        con.run {
            val activeNet =
                activeNetwork ?: return false // network is null  network is no connected
            // VALIDATED means the system confirmed internet access on this network, so a link
            // behind a captive portal counts as not connected.
            getNetworkCapabilities(activeNet)?.hasCapability(NET_CAPABILITY_VALIDATED) == true
        }
    } catch (e: Throwable) {
        true
    }
}

/**
 * 判断WiFi有效
 */
@SuppressLint("MissingPermission")
fun Context.isWifiConnected(): Boolean {
    return try {
        val con =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        // Same split as isMobileConnected: availability of the Wi-Fi type below M, the active
        // network's Wi-Fi transport from M on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return con.getNetworkInfo(TYPE_WIFI)?.isAvailable
            ?: false
        con.run {
            val activeNet =
                activeNetwork ?: return false // network is null  network is no connected
            getNetworkCapabilities(activeNet)?.hasTransport(TRANSPORT_WIFI) == true
        }
    } catch (e: Throwable) {
        false
    }
}


/**
 * 注册网络切换监听
 */
@SuppressLint("MissingPermission")
fun Context.registerNetworkChangeCallback(call: (NetworkChangeCallback) -> Unit): NetworkChangeCallback? {
    val con =
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
    val networkCallback = NetworkChangeCallback()
    // The caller's block runs before registration, so its onAvailable and onLost lambdas are in
    // place before the system can deliver the first event.
    call.invoke(networkCallback)
    var ctx: Context = this
    var fragmentActivity: FragmentActivity? = null
    // Unwraps ContextWrapper layers through baseContext until an Activity is reached. The search
    // stops at the first Activity, and only a FragmentActivity supplies a lifecycle; an
    // application context finds none, so no automatic cleanup is attached.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            if (ctx is FragmentActivity) {
                fragmentActivity = ctx
            }
            break
        }
        ctx = ctx.baseContext
    }
    fragmentActivity?.lifecycle?.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // On destroy the observer detaches itself and unregisters the callback, which ties
                // the callback's lifetime to the activity.
                Lifecycle.Event.ON_DESTROY -> {
                    source.lifecycle.removeObserver(this)
                    con.unregisterNetworkCallback(networkCallback)
                }
                else -> {
                    //nothing
                }
            }
        }
    })
    // From N the callback follows the system default network, so a switch such as Wi-Fi to
    // cellular shows up as onLost and onAvailable. Below N it listens to networks matching a
    // request built with the builder's default criteria.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        con.registerDefaultNetworkCallback(networkCallback)
    } else {
        con.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            networkCallback
        )
    }
    // Returned so callers without a FragmentActivity can unregister it later; null is returned
    // only when ConnectivityManager is unavailable.
    return networkCallback
}

/**
 * 取消注册网络切换监听
 */
fun Context.unregisterNetworkChangeCallback(callback: NetworkChangeCallback) {
    val con =
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
    // The callback must still be registered, because ConnectivityManager rejects one it does not
    // know, and this call does not catch that.
    con.unregisterNetworkCallback(callback)
}
