package com.cq.business.prop.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object GdfdHSAnn {

    fun reportClick() {
        // Every click sends the same fixed choice value, so calls to this method always record an
        // identical parameter.
        val param = JSONObject().put("WorkshopFairyIron_choose", "合成按钮")
        HsSDK.trackEvent("WorkshopFairyIron_click", param)
    }

    // success == 1 is reported as a successful result, anything else as a failure
    fun reportResult(success: Int) {
        val param = JSONObject().put("WorkshopFairyIron_Result", if(success == 1) "成功" else "失败")
        HsSDK.trackEvent("WorkshopFairyIron_click_Result", param)
    }
}
