/*
 * Sends a HonorClick event to HsSDK with the area nested under __items.
 */
package com.cq.rank.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONArray
import org.json.JSONObject

/**
 * 直播榜单数据上报
 */
object RankHSAnn {

    @JvmStatic
    fun reportHonorClick(area: String, index: String) {
        // For ("honor_tab_area", "01-名人堂") this builds
        // {"__items":[{"honor_area":[{"id":"honor_tab_area"}]}],"index":"01-名人堂"}.
        val map = JSONObject()
            .put(
                "__items", JSONArray().put(
                    JSONObject().put(
                        "honor_area", JSONArray().put(
                            JSONObject().put("id", area)
                        )
                    )
                )
            ).put("index", index)
        HsSDK.trackEvent("HonorClick", map)
    }
}
