/*
 * Forwards every call unchanged to a single IFAppProvider implementation. The implementation is
 * resolved once, when the object is first accessed, and kept for its lifetime. If the route lookup
 * in createProvider does not yield an IFAppProvider, the cast there throws and FApp fails to
 * initialize. Callers therefore reach the routed implementation through this object.
 */
package com.cq2.app

import android.content.Context
import android.view.ViewGroup
import io.reactivex.Observable
import org.json.JSONObject

object FApp : IFAppProvider {
    /**
     * Evaluated during object initialization; every later call reuses this instance instead of
     * looking up the route again.
     */
    private val provider = getProvider()

    override fun purchaseCar(context: Context, carId: String, money: String, success: () -> Unit, error: (Int, String?) -> Unit) {
        provider.purchaseCar(context, carId, money, success, error)
    }

    override fun isAbroad(): Boolean {
        return provider.isAbroad()
    }

    override fun fetchConfig(key: String): Observable<Boolean> {
        return provider.fetchConfig(key)
    }

    override fun showCarPreviewByLevel(context: Context, id: Long, lv: Int) {
       provider.showCarPreviewByLevel(context, id, lv)
    }

    override fun isLiveBusinessOff(): Boolean {
        return provider.isLiveBusinessOff()
    }

    override fun getServerTime(): Long {
        return provider.getServerTime()
    }

    override fun loadWebPage(parent: ViewGroup, lp: ViewGroup.LayoutParams, url: String): Runnable {
        return provider.loadWebPage(parent, lp, url)
    }

    override fun showCarPreview(context: Context, id: Long) {
        return provider.showCarPreview(context, id)
    }

    override fun checkGiftDownloaded(giftId: Long, version: String?): Observable<*> {
        return provider.checkGiftDownloaded(giftId, version)
    }

    override fun prefetch(vararg keys: String) {
        provider.prefetch(*keys)
    }

    /**
     * An override inherits the interface's default arguments, so callers of FApp may omit success
     * and error, which then arrive as null.
     */
    override fun showChargeTpDialog(context: Context, money: Double, orderType: String, from: String, extra: String, success: (() -> Unit)?, error: ((code: Int, msg: String?) -> Unit)?) {
        provider.showChargeTpDialog(context, money, orderType, from, extra, success, error)
    }

    override fun fetchAreaCode(): Observable<String> {
        return provider.fetchAreaCode()
    }

    override fun fetchGiftSvgaPath3(giftId: Long, version: String?): Observable<*> {
        return provider.fetchGiftSvgaPath3(giftId, version)
    }
}
