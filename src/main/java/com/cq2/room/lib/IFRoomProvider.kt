package com.cq2.room.lib

import org.json.JSONObject

/**
 * Contract for the current room's state, voice control and per-fc converters.
 */
interface IFRoomProvider {
    /** The broadcaster id of the room on top, 0 without a room. */
    fun getBroadId(): Long

    /** The broadcaster's nickname in the room on top, "" without a room. */
    fun getBroadNickName(): String

    /** The broadcaster's avatar in the room on top, "" without a room. */
    fun getBroadAvatar(): String

    fun getRoomId(): Long
    fun getRoomType(): Int
    fun getRoomStatus(): Int

    /** The broadcaster id reported with room events (the same as [getBroadId]). */
    fun getLiveBid(): Long

    fun isLive(): Boolean

    /** The room's socket is connected. */
    fun isSocketConnected(): Boolean

    /** A room is open, full screen or minimised, so the microphone and player are taken. */
    fun isInRoom(): Boolean

    fun getVoiceCro(): IRoomVoiceCro

    /** Parsers over the room messages of this fc. */
    fun createConverter(fc: String): FcConverter

    /** Sends the map over the room's socket. */
    fun sendToSocket(core: Map<*, *>)

    /** Hands a message ({fc, result}) to the room on top as if the socket had sent it. */
    fun updateFromJson(jsonObj: JSONObject)
}
