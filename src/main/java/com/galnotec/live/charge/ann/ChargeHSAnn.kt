/*
 * Sends analytics events through HsSDK.trackEvent for the balance-shortfall popup and the recharge
 * page. Raw money_error keys and entry sources are first mapped to fixed Chinese descriptions by
 * getMoneyErrorDesc and getFromDesc. The report methods then put those descriptions into a
 * JSONObject under fixed property names.
 */
package com.galnotec.live.charge.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object ChargeHSAnn {
    @JvmStatic
    fun reportMoneyErrorVisit(extra: String) {
        val desc = getMoneyErrorDesc(extra)
        val obj = JSONObject().put("from", desc)
        HsSDK.trackEvent("General_Insufficient_Balance_Popup_visit", obj)
    }


    @JvmStatic
    fun reportMoneyErrorClick(extra: String, clickName: String) {
        val desc = getMoneyErrorDesc(extra)
        val obj = JSONObject().put("index", clickName).put("from", desc)
        HsSDK.trackEvent("General_Insufficient_Balance_Popup_click", obj)
    }

    /**
     * Matches the whole string exactly, and both blindbox draw paths share one description. Null
     * or any unlisted key falls to "其他", so the visit and click events are sent for every input.
     */
    fun getMoneyErrorDesc(extra: String?): String {
        return when (extra) {
            "money_error{Gift}" -> "送礼余额不足弹窗"
            "money_error{/proxy/fee/car/contribute/v3/buy}" -> "购买座驾余额不足弹窗"
            "money_error{/proxy/fee/guard/buy/v2}" -> "开通守护余额不足弹窗"
            "money_error{BrawlingWestBet}" -> "乱斗西游余额不足弹窗"
            "money_error{/proxy/activity/blindbox/draw}", "money_error{/proxy/activity/blindbox/v2/draw}" -> "奇妙彩盒余额不足弹窗"
            "money_error{JoyEggSmashEgg}" -> "奇妙金蛋余额不足弹窗"
            else -> "其他"
        }
    }

    /**
     * Null gives "". Any string containing money_error returns the generic popup text before the
     * exact matches are tried, so "money_error{Gift}" does not get the gift-specific wording used
     * by getMoneyErrorDesc.
     */
    fun getFromDesc(from: String?): String {
        if(from == null) return ""
        if (from.contains("money_error")) return "余额不足弹窗"
        return when (from) {
            "home_mine_xb" -> "我的去充值"
            "task_center" -> "任务去充值"
            "gift_charge" -> "礼物橱窗充值"
            "im" -> "im充值"
            else -> ""
        }
    }

    @JvmStatic
    fun reportBuyVisit(from: String?) {
        val desc = getFromDesc(from)
        // An empty description means the source was null or unlisted, and then no buy_visit event
        // is sent.
        if (desc.isEmpty()) return
        val obj = JSONObject().put("buy_getin", desc)
        HsSDK.trackEvent("buy_visit", obj)
    }

    @JvmStatic
    fun reportBuyCenterClick(index: String) {
        val obj = JSONObject().put("buy_index", index)
        HsSDK.trackEvent("buy_center_click", obj)
    }

}
