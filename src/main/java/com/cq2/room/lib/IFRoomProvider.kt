package com.cq2.room.lib

import org.json.JSONObject

/**
 * Contract for the current room's state, voice control and per-fc converters.
 */
interface IFRoomProvider {
    fun updateRoomInfo(jsonObj: JSONObject)
    fun isVoiceRoom():Boolean
    fun getRoomId():Long

    fun getRoomName():String
    fun getRoomTag():String
    fun isLive():Boolean
    fun getLiveBid():Long

    fun isPlaying():Boolean
    fun getRoomStatus():Int
    fun getVoiceCro():IRoomVoiceCro
    fun getConverter(fc:String):FcConverter

    fun updateCore(core: Map<*, *>)
}
