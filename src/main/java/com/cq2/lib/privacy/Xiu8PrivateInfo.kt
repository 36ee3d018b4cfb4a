/*
 * Provides device and OS details for reporting, and hides brand, model and network type behind a
 * phone-grant flag kept in the "Privacy" XMMap store. Values are cached in memory fields on the
 * object, and brand, model, the grant flag and the OAID are also written to that store.
 * observeOaid resolves the OAID in one of two ways. It reuses a stored value, or it downloads a
 * certificate, initialises the MdidSdkHelper SDK and races that result against a six-second timer.
 * Whatever it emits is recorded in oaidValue. grantPhone and showPrivacyDialogIfNeeded read and
 * set the same flag that gates the device getters.
 */
package com.cq2.lib.privacy

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.cq.lib.appcompat.appContext
import com.android.frame.utils.getNetworkType
import com.cq.library.http.okx.XOk
import com.cq.library.logger.XLog
import com.cq.library.mmap.XMMap
import com.cq2.lib.privacy.ui.MainPrivacyDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object Xiu8PrivateInfo {

    /** MMap 隐私存储 */
    private val storage: XMMap by lazy { loadStorage() }

    /** SDK版本 */
    @JvmStatic
    val sdkVersion: String by lazy { loadSdkVersion() }

    /** OS版本 */
    @JvmStatic
    val osVersion: String by lazy { loadOsVersion() }

    /** 设备品牌（未同意返回 "unknown"） */
    @JvmStatic
    val deviceBrand: String
        get() {
            // Until the flag is set this returns "unknown" without reading Build.BRAND or the
            // stored brand.
            if (!isPhoneGranted) return "unknown"
            if (cachedDeviceBrand.isNotEmpty()) return cachedDeviceBrand
            // A value found in storage is returned without being copied into cachedDeviceBrand, so
            // later calls read storage again. Only a value taken from Build is cached in memory.
            var value = storage.getString("KeyDeviceBrand0", "")
            if (value.isEmpty()) {
                value = Build.BRAND
                cachedDeviceBrand = value
                storage.putString("KeyDeviceBrand0", value)
            }
            return value
        }

    /** 设备型号（未同意返回 "unknown"） */
    @JvmStatic
    val deviceModel: String
        get() {
            if (!isPhoneGranted) return "unknown"
            if (cachedDeviceModel.isNotEmpty()) return cachedDeviceModel
            // Same lookup order as deviceBrand: the memory field first, then the "KeyDeviceType"
            // entry, then Build.MODEL, which is saved to both.
            var value = storage.getString("KeyDeviceType", "")
            if (value.isEmpty()) {
                value = Build.MODEL
                cachedDeviceModel = value
                storage.putString("KeyDeviceType", value)
            }
            return value
        }

    /** 网络类型（未同意返回 "unknown"） */
    @JvmStatic
    val networkType: String
        get() {
            if (!isPhoneGranted) return "unknown"
            // isRefreshDue runs on every call and resets its clock when due, so a cached type is
            // reused for up to 28 minutes. An empty cache is refreshed even when not due, and that
            // refresh does not restart the clock.
            if (!isRefreshDue() && cachedNetworkType.isNotEmpty()) {
                return cachedNetworkType
            }
            cachedNetworkType = appContext.getNetworkType()
            return cachedNetworkType
        }

    /** OAID 当前值（空时返回 "nil"） */
    @JvmStatic
    val oaidOrNil: String
        get() = oaid.ifEmpty { "nil" }

    /** OAID 原始值 */
    @JvmStatic
    val oaid: String get() = oaidValue

    /** 获取OAID并缓存结果 */
    @JvmStatic
    val observeOaid: Observable<String> get() = OAID.loadOaid().doOnNext { oaidValue = it }

    /** 是否已授权电话权限 */
    @JvmStatic
    val isPhoneGranted: Boolean
        get() {
            // After the first read the value stays in grantedCache, so a stored flag changed
            // outside grantPhone is not seen.
            grantedCache?.let { return it }
            val value = storage.getBool("isGrantPhone", false)
            grantedCache = value
            return value
        }


    /**
     * 如果未同意隐私协议则显示 [MainPrivacyDialog] 并返回 true，已同意则返回 false
     */
    @JvmStatic
    fun showPrivacyDialogIfNeeded(activity: FragmentActivity, onAgree: Runnable): Boolean {
        // Returns true when the dialog was shown and false when the flag is already set. onAgree
        // is handed to the dialog and not called here.
        if (!isPhoneGranted) {
            MainPrivacyDialog(activity, onAgree).show()
            return true
        }
        return false
    }

    /** 标记电话权限已授权 */
    @JvmStatic
    fun grantPhone() {
        // Sets the memory cache and the store together, so the gated getters see the grant at
        // once.
        if (isPhoneGranted) return
        grantedCache = true
        storage.putBool("isGrantPhone", true)
    }


    // 加载信息

    private var grantedCache: Boolean? = null
    /**
     * Starting at 0 makes the first networkType read count as due.
     */
    private var lastCheckTime = 0L
    private var oaidValue: String = ""
    private var cachedDeviceModel: String = ""
    private var cachedDeviceBrand: String = ""
    private var cachedNetworkType: String = ""

    // 获取SDK版本
    private fun loadSdkVersion(): String = Build.VERSION.SDK_INT.toString()

    // 获取OS版本
    private fun loadOsVersion(): String = Build.VERSION.RELEASE

    private fun loadStorage(): XMMap {
        return XMMap.open("Privacy")
    }

    private fun isRefreshDue(): Boolean {
        val now = System.currentTimeMillis()
        // 28 * 60 * 1000 = 1,680,000 ms, that is 28 minutes since the last due check.
        if (now - lastCheckTime > 28 * 60 * 1000) {
            lastCheckTime = now
            return true
        }
        return false
    }

    // OAID

    private object OAID {

        /** OAID 加载流程：先用已存储的值，否则下载证书初始化 SDK，6秒超时则返回空字符串 */
        fun loadOaid(): Observable<String> {
            // A null stored value falls back to the in-memory oaid. A non-empty result is emitted
            // at once, with no download and no SDK call.
            val savedOaid = Xiu8PrivateInfo.storage.getString("KeyOaidValue") ?: Xiu8PrivateInfo.oaid
            return if (savedOaid.isNotEmpty()) {
                Observable.just(savedOaid)
            } else {
                // A download or SDK error becomes "" through onErrorReturn. amb then follows
                // whichever source signals first, so the timer's "" wins when nothing has arrived
                // within six seconds.
                fetchCertPem()
                    .flatMap(::oaid)
                    .onErrorReturn { "" }
                    .let { Observable.amb(listOf(it, timeoutOaid())) }
            }
        }

        /** 初始化 OAID SDK */
        private fun oaid(certKey: String): Observable<String> {
            // The created observable emits and completes only when the SDK callback reaches
            // onOaidSupplied. subscribeOn moves the initialisation onto the io scheduler.
            return Observable.create<String> { emitter ->
                initMdidSdk(certKey, emitter)
            }.subscribeOn(Schedulers.io())
        }

        /** 6秒超时兜底，返回空字符串 */
        private fun timeoutOaid(): Observable<String>{
            return Observable.timer(6L, TimeUnit.SECONDS)
                .map { "" }
        }

        @Suppress("KotlinDeprecation")
        private fun initMdidSdk(certKey: String, emitter: ObservableEmitter<String>) {
            MdidSdkHelper.InitCert(appContext, certKey)
            // This SDK timeout of 5000 ms is shorter than the six-second timer used in
            // timeoutOaid.
            MdidSdkHelper.setGlobalTimeout(5000L)
            val code = MdidSdkHelper.InitSdk(appContext, true, true, false, false) { supplier ->
                onOaidSupplied(emitter, supplier)
            }
            // The return code is only logged; the caller still gets its value through the callback
            // or the timer.
            XLog.logDebug("oaid InitSdk code: $code")
        }

        private fun onOaidSupplied(emitter: ObservableEmitter<String>, supplier: IdSupplier?) {
            // A null supplier or missing oaid becomes "", which is emitted but not stored, so the
            // next loadOaid goes through the SDK again.
            val value = supplier?.oaid ?: ""
            if (value.isNotEmpty()) {
                Xiu8PrivateInfo.storage.putString("KeyOaidValue", value)
            }
            emitter.onNext(value)
            emitter.onComplete()
        }

        /** 加载证书 PEM */
        private fun fetchCertPem(): Observable<String> {
            // The current time in the query string gives every request a distinct URL.
            val url = "https://static.example/img/interface/money/amount/com.melvetec.showCommunity.cert.pem?v=${System.currentTimeMillis()}"
            return XOk.get(url).asString()
        }

    }

}
