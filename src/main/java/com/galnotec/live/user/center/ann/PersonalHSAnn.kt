/*
 * Sends the personal-centre analytics events through HsSDK.trackEvent. One generic click event
 * carries an area id and an index, and two click events are sent with an empty JSON body.
 */
package com.galnotec.live.user.center.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONArray
import org.json.JSONObject

/**
 * 个人中心-火山埋点
 */
object PersonalHSAnn {

    /**
     * 通用点击事件
     * [index] 取值：
     * 02-切换账号
     * 03-主播/公会入驻
     * 04-主播中心
     * 05-公会中心
     * 07-客服中心
     * 08-关于
     */
    @JvmStatic
    fun reportClick(area:String, index: String) {
        // The payload has the shape {"__items":[{"my_area":[{"id":area}]}],"index":index}: the
        // area sits three levels deep and the index is at the top level.
        HsSDK.trackEvent("MyClick", JSONObject().put("__items", JSONArray().put(
            JSONObject().put("my_area", JSONArray().put(JSONObject().put("id", area)))
            )).put("index",index))
    }

    /**
     * 切换账号点击
     */
    @JvmStatic
    fun reportSwitchAccountClick() {
        HsSDK.trackEvent("MySwitchAccountClick", JSONObject())
    }

    /**
     * 在房间内隐身点击
     */
    fun reportInRoomHideClick() {
        HsSDK.trackEvent("MyInRoomHideClick", JSONObject())
    }
}
