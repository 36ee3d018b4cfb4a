/*
 * Routed provider at "/App/FAppProvider" that gives other modules app-level services. These are
 * payment dialogs, server-side on/off switches, car and gift previews, an embeddable web page, and
 * the SMS area code. The two payment methods build a ChargeParam and attach a listener that closes
 * the dialog on either outcome. fetchConfig and prefetch both call the same batch states endpoint;
 * prefetch keeps its results in playOpenMap.
 */
package com.cq.live.app

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.utils.AbroadChannel
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.live.app.model.VivoBusiness
import com.cq2.app.IFAppProvider
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.galnotec.live.app.AppModel
import com.galnotec.live.charge.base.ChargeParam
import com.galnotec.live.charge.base.PChargeResult
import com.galnotec.live.charge.type.PayTypeListDialog
import com.galnotec.live.market.vip2.join.SpecialCarPreviewDialog
import com.galnotec.live.room.giftflash.model.GiftFlashModel
import com.galnotec.live.room.giftflash.view.FlashPreviewDialog
import com.galnotec.live.web.view.CustomWebView
import io.reactivex.Observable

@Route(path = "/App/FAppProvider")
@NBSInstrumented
class FAppProvider : IProvider, IFAppProvider {

    override fun init(context: Context) {
    }

    override fun purchaseCar(
        context: Context,
        carId: String,
        money: String,
        success: () -> Unit,
        error: (Int, String?) -> Unit
    ) {
        val dialog = PayTypeListDialog(context)
        val chargeParam: ChargeParam = ChargeParam()
            .setOrderType("21")
            .setMoney(money.toDouble())
            .setFrom("carInterest")
            .setExtra("{\"carId\":\"$carId\"}")
        dialog.setOnPaySuccess(object :PChargeResult{
            // Here the caller's callback runs before the dialog is dismissed; showChargeTpDialog
            // uses the reverse order.
            override fun onChargeSuccess(goodsList: ArrayList<*>?) {
                success()
                dialog.dismiss()
            }
            override fun onChargeFailed(errorCode: Int, errorMsg: String) {
                error(errorCode, errorMsg)
                dialog.dismiss()
            }
        })
        dialog.setChargeParam(chargeParam)
    }

    override fun isAbroad(): Boolean {
        return AbroadChannel.isAbroad()
    }

    /**
     * Only a parsed value of exactly 1 yields true. For example, 0 or 2 both map to false.
     */
    override fun fetchConfig(key: String): Observable<Boolean> {
        return XOk.get(UrlDomainConstants.getApi("system/enter/states/batch"))
            .addXiu(XiuMap.login().add("businessNames", key))
            .asCusResultParser(Int::class.java, key)
            .map { it==(1) }
    }

    override fun showCarPreviewByLevel(context: Context, id:Long, lv: Int) {
        // Level 2 opens the special car preview with an empty second argument. Level 3 opens the
        // flash preview. Any other level shows nothing.
        when (lv) {
            2 -> {
                SpecialCarPreviewDialog(context).showCarPreview(id, "")
            }
            3 -> {
                FlashPreviewDialog(context).showForCar(id)
            }
        }
    }

    override fun isLiveBusinessOff(): Boolean {
        return VivoBusiness.isEnabled()
    }

    override fun getServerTime(): Long {
        return AppModel.getInstance().getServerTime()
    }

    override fun loadWebPage(
        parent: ViewGroup,
        lp: ViewGroup.LayoutParams,
        url: String
    ): Runnable {
        val webView = CustomWebView(parent.context)
        // A color of 0 is fully transparent, so the parent shows through the page.
        webView.setBackgroundColor(0)
        parent.addView(webView, lp)
        NBSWebLoadInstrument.loadUrl(webView,url)
        // The returned Runnable is the only teardown path; the caller must run it to remove the
        // view. It detaches the view from its parent before destroy(), and destroy() is the last
        // call.
        return Runnable {
            webView.settings.javaScriptEnabled = false
            webView.removeJavascriptInterface("appAndroid")
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
            webView.destroyDrawingCache()
            parent.removeView(webView)
            webView.destroy()
        }
    }

    override fun showCarPreview(context: Context, id: Long) {
        FlashPreviewDialog(context).showPreview(id)
    }

    override fun checkGiftDownloaded(giftId: Long, version: String?): Observable<*> {
        return GiftFlashModel.checkAsync(giftId, version)
    }

    /**
     * Created on first use and filled by prefetch. Later responses overwrite values for keys
     * already present, and insertion order is kept.
     */
    val playOpenMap: MutableMap<Any, Any> by lazy { LinkedHashMap() }

    override fun prefetch(vararg keys: String) {
        // Nothing is sent when no keys are given. Keys are sent comma-joined, so ("a","b") becomes
        // "a,b".
        if (keys.isEmpty()) return
        XOk.get(UrlDomainConstants.getApi("system/enter/states/batch"))
            .addXiu(XiuMap.login().put("businessNames", keys.joinToString(",")))
            .asResponse(MapStrInt::class.java)
            .doOnNext { playOpenMap.putAll(it) }
            .subscribe()
    }

    override fun showChargeTpDialog(
        context: Context,
        money: Double,
        orderType: String,
        from: String,
        extra: String,
        success: (() -> Unit)?,
        error: ((Int, String?) -> Unit)?
    ) {
        val dialog = PayTypeListDialog(context)
        val chargeParam: ChargeParam = ChargeParam()
            .setOrderType(orderType)
            .setMoney(money)
            .setFrom(from)
            .setExtra(extra)
        dialog.setOnPaySuccess(object :PChargeResult{
            override fun onChargeSuccess(goodsList: ArrayList<*>?) {
                // Callbacks are optional here. The dialog is dismissed first, then the callback,
                // if any, is invoked.
                dialog.dismiss()
                success?.invoke()
            }
            override fun onChargeFailed(errorCode: Int, errorMsg: String) {
                dialog.dismiss()
                error?.invoke(errorCode, errorMsg)
            }
        })
        dialog.setChargeParam(chargeParam)
    }

    override fun fetchAreaCode(): Observable<String> {
        // The request carries no login parameters. The "areaCode" field of the result is parsed as
        // a String.
        return XOk.get(UrlDomainConstants.getApi("message/sms/area"))
            .addXiu(XiuMap.none())
            .asCusResultParser(String::class.java, "areaCode")
    }

    @Keep
    class MapStrInt : LinkedHashMap<String, Int>()

    override fun fetchGiftSvgaPath3(giftId: Long, version: String?): Observable<*> {
        /**
         * Loads the gift record for the given version and emits only its svgaPath3 field.
         */
        return GiftFlashModel.loadGiftByVersion(giftId, version)
            .map { it.svgaPath3 }
    }
}
