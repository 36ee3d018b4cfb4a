/*
 * Builds event properties as JSON and sends them through HsSDK.trackEvent. Both reports nest the
 * area as __items[0].zone_area[0].id; for example, area "zone_pop_tab_area" gives
 * {"__items":[{"zone_area":[{"id":"zone_pop_tab_area"}]}]}. Both then add index, and ZoneRoomClick
 * also adds roomId and live_state.
 */
package com.cq.business.site.v3.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONArray
import org.json.JSONObject

object SiteV3HSAnn {

    //上报 "ZoneClick" 事件
    fun reportZoneClick(area: String, index: String) {
        val props = JSONObject()
        props.put(
            "__items",
            JSONArray().put(JSONObject().put("zone_area", JSONArray().put(JSONObject().put("id", area))))
        )
        props.put("index", index)
        HsSDK.trackEvent("ZoneClick", props)
    }

    //上报 "ZoneRoomClick" 事件
    fun reportZoneRoomClick(area: String, index: String, roomId: String, liveState: String) {
        val props = JSONObject()
        props.put(
            "__items",
            JSONArray().put(JSONObject().put("zone_area", JSONArray().put(JSONObject().put("id", area))))
        )
        props.put("index", index)
        props.put("roomId", roomId)
        props.put("live_state", liveState)
        HsSDK.trackEvent("ZoneRoomClick", props)
    }
}
