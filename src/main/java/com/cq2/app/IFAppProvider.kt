/*
 * Declares the app-level services that other modules reach through FApp, which obtains an
 * implementation by ARouter path and forwards each call to it.
 */
package com.cq2.app

import android.content.Context
import android.view.ViewGroup
import io.reactivex.Observable
import org.json.JSONObject

interface IFAppProvider {

    fun isLiveBusinessOff(): Boolean

    fun getServerTime(): Long

    fun loadWebPage(parent: ViewGroup, lp: ViewGroup.LayoutParams, url: String): Runnable

    fun showCarPreview(context: Context, id: Long)

    fun checkGiftDownloaded(giftId: Long, version: String?): Observable<*>

    fun prefetch(vararg keys: String)

    /**
     * success and error default to null, so callers may omit either callback.
     */
    fun showChargeTpDialog(
        context: Context, money: Double,
        orderType: String, from: String, extra: String,
        success: (() -> Unit)? = null,
        error: ((code: Int, msg: String?) -> Unit)? = null
    )

    fun fetchAreaCode(): Observable<String>

    fun fetchGiftSvgaPath3(giftId: Long, version: String?): Observable<*>

    fun isAbroad(): Boolean

    /**
     * Unlike showChargeTpDialog, both callbacks are required here and have no defaults.
     */
    fun purchaseCar(
        context: Context, carId: String,
        money: String, success: () -> Unit, error: (code: Int, msg: String?) -> Unit
    )

    fun fetchConfig(key: String): Observable<Boolean>

    fun showCarPreviewByLevel(context: Context, id: Long, lv: Int)
}
