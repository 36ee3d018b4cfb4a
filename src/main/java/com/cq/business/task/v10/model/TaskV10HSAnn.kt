/*
 * Sends the guide's tracking events through HsSDK, with a show and a click event for each of car,
 * egg and gift. The dialog maps "lucky" to gift and "joyegg" to egg. Every event carries the same
 * three properties: room id, FRoom.getBroadId as live_bid and FUser.getRegistDays as reg_day.
 */
package com.cq.business.task.v10.model

import com.cq.lib.huoshan.HsSDK
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser

import org.json.JSONObject

object TaskV10HSAnn {
    fun clickCar() {
        // The room, broadcast and registration values are read when the event fires, so they
        // reflect the user's state at that moment.
        HsSDK.trackEvent(
            "newer_live_car_click",
            JSONObject().put("room_id", FRoom.getRoomId()).put("live_bid", FRoom.getBroadId())
                .put("reg_day", FUser.getRegistDays())
        )
    }

    fun showCar() {
        HsSDK.trackEvent(
            "newer_live_car_show",
            JSONObject().put("room_id", FRoom.getRoomId()).put("live_bid", FRoom.getBroadId())
                .put("reg_day", FUser.getRegistDays())
        )
    }

    fun clickEgg() {
        HsSDK.trackEvent(
            "newer_live_egg_click",
            JSONObject().put("room_id", FRoom.getRoomId()).put("live_bid", FRoom.getBroadId())
                .put("reg_day", FUser.getRegistDays())
        )
    }

    fun showEgg() {
        HsSDK.trackEvent(
            "newer_live_egg_show",
            JSONObject().put("room_id", FRoom.getRoomId()).put("live_bid", FRoom.getBroadId())
                .put("reg_day", FUser.getRegistDays())
        )
    }

    fun clickGift() {
        HsSDK.trackEvent(
            "newer_live_gift_click",
            JSONObject().put("room_id", FRoom.getRoomId()).put("live_bid", FRoom.getBroadId())
                .put("reg_day", FUser.getRegistDays())
        )
    }

    fun showGift() {
        HsSDK.trackEvent(
            "newer_live_gift_show",
            JSONObject().put("room_id", FRoom.getRoomId()).put("live_bid", FRoom.getBroadId())
                .put("reg_day", FUser.getRegistDays())
        )
    }
}
