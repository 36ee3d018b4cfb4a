/*
 * Builds one JSONObject of event properties for each room action (entry, gift, list and
 * more-button clicks, watch time, visits, connection and PK requests) and passes it with a fixed
 * event name to HsSDK.trackEvent. No method keeps state. The room id comes from the caller or from
 * FRoom.getRoomId() at the time of the call. Java calls the @JvmStatic methods on the class, but
 * the connection and PK methods through INSTANCE.
 */
package com.cq2.room.lib.ann

import com.cq.lib.huoshan.HsSDK
import com.cq2.room.lib.FRoom
import org.json.JSONObject

object RoomHSAnn {
    /**
     * 房间入口点击
     * @param index 入口名称
     */
    @JvmStatic
    fun reportRoomClick(index: String) {
        // live_state is always sent as the fixed text 开播, whatever the room's status.
        val obj = JSONObject()
            .put("room_index", index)
            .put("live_state", "开播")
            .put("roomId", FRoom.getRoomId())
        HsSDK.trackEvent("room_click", obj)
    }

    /**
     * 房间礼物按钮点击
     * @param index 礼物入口名称
     */
    @JvmStatic
    fun reportGiftClick(index: String) {
        val obj = JSONObject()
            .put("gift_index", index)
        HsSDK.trackEvent("room_gift_click", obj)
    }

    /**
     * 房间直播列表入口点击
     * @param index 入口名称
     */
    @JvmStatic
    fun reportLiveListClick(index: String) {
        val obj = JSONObject()
            .put("live_index", index)
        HsSDK.trackEvent("room_live_list_click", obj)
    }

    /**
     * 观看时长
     * @param roomId 房间id
     * @param time 进出房间间隔时间
     */
    @JvmStatic
    fun reportWatchTime(roomId: Long, time: Long) {
        // time is passed through as given; no unit conversion happens here.
        val obj = JSONObject()
            .put("roomId", roomId)
            .put("time_watch", time)
        HsSDK.trackEvent("room_look", obj)
    }

    /**
     * 更多按钮点击
     * @param index 入口名称
     */
    @JvmStatic
    fun reportMoreClick(index: String) {
        val obj = JSONObject()
            .put("more_index", index)
        HsSDK.trackEvent("room_more_click", obj)
    }

    @JvmStatic
    fun reportRoomVisit() {
        // Carries only the room id, under the event name RoomVisit; RoomHSAnnV2 sends a separate
        // room_visit event with more fields.
        val obj = JSONObject()
            .put("roomId", FRoom.getRoomId())
        HsSDK.trackEvent(
            "RoomVisit",
            obj
        )
    }

    /**
     * 接受连麦申请
     * @param type 连麦类型
     * @param broadId 发起方的id
     */
    fun reportConnectionReceive(type: String, broadId: String) {
        // Receive and reject send the same two keys and differ only in the event name; here
        // broadId is the requester's.
        val obj = JSONObject()
            .put("connection_send_type", type)
            .put("send_broadId", broadId)
        HsSDK.trackEvent("room_connection_receive", obj)
    }

    /**
     * 拒绝连麦申请
     * @param type 连麦类型
     * @param broadId 发起方的id
     */
    fun reportConnectionReject(type: String, broadId: String) {
        val obj = JSONObject()
            .put("connection_send_type", type)
            .put("send_broadId", broadId)
        HsSDK.trackEvent("room_connection_reject", obj)
    }

    /**
     * 发起连麦
     * @param broadId 被连麦方的id，为空时为随机连麦
     */
    fun reportConnectionSend(broadId: String = "") {
        // An empty broadId marks a random request and is still sent, so reportConnectionSend()
        // sends 随机连麦 with receive_broadId set to "".
        val obj = JSONObject()
            .put("connection_send_type", if (broadId.isEmpty()) "随机连麦" else "指定连麦")
            .put("receive_broadId", broadId)
        HsSDK.trackEvent("room_connection_send", obj)
    }

    /**
     * 接受PK
     * @param pkName PK类型,分类
     * @param broadId 发起PK方的broadId
     */
    fun reportPkReceive(pkName: String, broadId: String) {
        val obj = JSONObject()
            .put("pk_send_type", pkName)
            .put("send_broadId", broadId)
        HsSDK.trackEvent("room_pk_receive", obj)
    }

    /**
     * 拒绝PK
     * @param pkName PK类型,分类
     * @param broadId 发起PK方的broadId
     */
    fun reportPkReject(pkName: String, broadId: String) {
        val obj = JSONObject()
            .put("pk_send_type", pkName)
            .put("send_broadId", broadId)
        HsSDK.trackEvent("room_pk_reject", obj)
    }

    /**
     * 发起PK
     * @param pkName PK类型,分类
     * @param broadId 被PK人的broadId
     */
    fun reportPkSend(pkName: String, broadId: String) {
        // The target's id goes under receive_broadId, as in reportConnectionSend.
        val obj = JSONObject()
            .put("pk_send_type", pkName)
            .put("receive_broadId", broadId)
        HsSDK.trackEvent("room_pk_send", obj)
    }
}
