/*
 * Sends analytics events for the mount screens through HsSDK.trackEvent, each with a small
 * JSONObject of properties. trackVisit chooses the container or page variant of the same
 * "NewmountVisit_click" event by checking the current room id. Each variant fills one key with the
 * text and sets the other key to an empty string, so both keys are always present. The result
 * methods turn an int code into a success or failure label.
 */
package com.cq.business.car2.ann

import com.cq.lib.huoshan.HsSDK
import com.cq2.room.lib.FRoom
import org.json.JSONObject

//座驾埋点
object CarHSAnn {
    /**
     * 入口点击 Newmount_index_page
     */
    fun trackVisit(text: String) {
        // A nonzero room id counts as being inside a room. A room id of 0 routes to the page
        // variant.
        if (FRoom.getRoomId() != 0L) {
            //房间入口点击
            trackContainerVisit(text);
        } else {
            //页面入口点击
            trackPageVisit(text);
        }
    }

    fun trackPageVisit(text: String) {
        val properties = JSONObject()
            .put("Newmount_index_container", "")
            .put("Newmount_index_page", text)

        HsSDK.trackEvent("NewmountVisit_click", properties)
    }

    fun trackContainerVisit(text: String) {
        val properties = JSONObject()
            .put("Newmount_index_container", text)
            .put("Newmount_index_page", "")

        HsSDK.trackEvent("NewmountVisit_click", properties)
    }

    /**
     * 购买按钮点击
     */
    fun trackBuyClick() {
        val properties = JSONObject()
            .put("NewmountBuy_choose", "购买座驾按钮")

        HsSDK.trackEvent("NewmountBuy_click", properties)
    }

    /**
     * 购买结果反馈
     *
     * @param success 1成功 其他失败
     */
    fun trackBuyResult(success: Int) {
        // Only exactly 1 logs "成功". For example, 0 or -1 both log "失败".
        val properties = JSONObject()
            .put("NewmountBuy_Result", if (success == 1) "成功" else "失败")

        HsSDK.trackEvent("NewmountBuy_click_Result", properties)
    }

    /**
     * 续费按钮点击
     */
    fun trackRenewClick() {
        val properties = JSONObject()
            .put("NewmountRenew_choose", "续费座驾按钮")

        HsSDK.trackEvent("NewmountRenew_click", properties)
    }

    /**
     * 续费结果反馈
     */
    fun trackRenewResult(success: Int) {
        // Follows the same rule as trackBuyResult: only 1 counts as success.
        val properties = JSONObject()
            .put("NewmountRenew_Result", if (success == 1) "成功" else "失败")

        HsSDK.trackEvent("NewmountRenew_click_Result", properties)
    }
}
