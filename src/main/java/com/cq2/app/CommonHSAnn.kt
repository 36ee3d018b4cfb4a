package com.cq2.app

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

/**
 * Click events of the areas that every home page shares (bottom navigation, function buttons),
 * sent to the analytics SDK as "panel_click".
 */
object CommonHSAnn {

    enum class Panel(val value: String) {
        NAV_AREA("导航区"),
        FUNCTION_AREA("功能区"),
    }

    @JvmStatic
    fun trackClick(panel: Panel, name: String) {
        HsSDK.trackEvent(
            "panel_click", JSONObject()
                .putOpt("panel_name", panel.value)
                .putOpt("click_name", name)
        )
    }

    @JvmStatic
    fun reportPanelClick(panel: Panel, name: String) = trackClick(panel, name)
}
