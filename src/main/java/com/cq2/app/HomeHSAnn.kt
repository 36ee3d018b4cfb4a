package com.cq2.app

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

/**
 * Click events of the live list page ("index_panel_click"): which area, which position and the
 * room or broadcaster clicked.
 */
object HomeHSAnn {

    enum class Panel(val value: String) {
        INDEX_STAR_AREA("置顶主播区"),
        INDEX_TOPROOM_AREA("置顶直播间区"),
        INDEX_HOTROOM_AREA("热门直播间区"),
        INDEX_PKROOM_AREA("PK直播间区"),
    }

    @JvmStatic
    fun sendClick(panel: Panel, name: String, id: Long) {
        HsSDK.trackEvent(
            "index_panel_click", JSONObject()
                .putOpt("panel_name", panel.value)
                .putOpt("click_name", name)
                .putOpt("click_bid", id)
        )
    }

    @JvmStatic
    fun reportPanelClick(panel: Panel, name: String, id: Long) = sendClick(panel, name, id)

    /** A click outside the areas, e.g. the search button. */
    @JvmStatic
    fun reportClick(name: String) {
        HsSDK.trackEvent("index_click", JSONObject().putOpt("click_name", name))
    }
}
