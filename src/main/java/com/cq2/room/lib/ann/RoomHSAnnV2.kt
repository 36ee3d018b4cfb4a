/*
 * Reports a room_visit event at most once for each source set by setRoomFromType. The event adds
 * visit count and registration days from an optional IProvider, both 0 without one, and the room
 * id and live bid from FRoom.
 */
package com.cq2.room.lib.ann

import com.cq.lib.huoshan.HsSDK
import com.cq2.room.lib.FRoom
import org.json.JSONObject

object RoomHSAnnV2 {
    /**
     * Holds the pending source pair under roomFromType until reportRoomVisit takes it.
     */
    private val pendingExtras = mutableMapOf<String, Any?>()
    /** 访问数据提供者 **/
    private var provider: IProvider? = null

    /** 被访问者注册时长 **/
    fun getRegDay(): Int = provider?.getRegDay() ?: 0

    /** 被访问者访问次数 **/
    fun getVisitCount(): Int = provider?.getVisitCount() ?: 0


    fun setProvider(provider: IProvider) {
        this.provider = provider
    }

    fun setRoomFromType(fromType: Pair<String, String>) {
        pendingExtras["roomFromType"] = fromType
    }

    fun reportRoomVisit() {
        // Removing the pair means repeated calls report nothing until setRoomFromType runs again;
        // onRoomVisit runs before getVisitCount is read.
        pendingExtras.remove("roomFromType")?.let {
            it as Pair<String, String>
            // 房间访问次数+1
            provider?.onRoomVisit()
            // 上报
            val extraObj = JSONObject()
                .putOpt("from_type", it.first)
                .putOpt("from_place", it.second)
                .putOpt("visit_count", getVisitCount())
                .putOpt("reg_day", getRegDay())
                .putOpt("room_id", FRoom.getRoomId())
                .putOpt("live_bid", FRoom.getLiveBid())
            HsSDK.trackEvent(
                "room_visit",
                extraObj
            )
        }
    }

    interface IProvider {
        // 获取被访问者访问次数
        fun getVisitCount(): Int

        // 被访问者访问次数+1
        fun onRoomVisit()

        // 获取注册时长
        fun getRegDay(): Int
    }
}
