/*
 * Sends a noble-page button click to HsSDK as the NobleVisit_click event, with the button's label
 * looked up from its index.
 */
package com.galnotec.live.market.vip2.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object Vip2HSAnn {

    @JvmStatic
    fun reportNobleClick(index: Int) {
        val data = JSONObject().put("Noble_index_page", getButtonName(index))

        HsSDK.trackEvent("NobleVisit_click", data)
    }

    /**
     * Indexes 0 to 9 map to fixed labels. Any other index, negatives included, falls through to
     * the empty else branch and returns the initial empty string, which reportNobleClick still
     * sends.
     */
    fun getButtonName(index: Int): String {
        var buttonName = ""
        when (index) {
            0 -> buttonName = "男爵按钮"
            1 -> buttonName = "子爵按钮"
            2 -> buttonName = "伯爵按钮"
            3 -> buttonName = "侯爵按钮"
            4 -> buttonName = "公爵按钮"
            5 -> buttonName = "帝王按钮"
            6 -> buttonName = "尊王按钮"
            7 -> buttonName = "关于贵族按钮"
            8 -> buttonName = "续费贵族按钮"
            9 -> buttonName = "开通贵族按钮"
            else -> {
            }
        }
        return buttonName
    }

}
