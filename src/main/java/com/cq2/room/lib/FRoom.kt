/*
 * Exposes room state and socket operations as a singleton by forwarding every IFRoomProvider call,
 * unchanged, to one implementation obtained from getFRoomProvider. It holds no state of its own
 * besides that provider reference, so all results reflect whatever the implementation currently
 * reports.
 */
package com.cq2.room.lib

import org.json.JSONObject

/**
 * 房间信息代理
 */

object FRoom : IFRoomProvider {
    /**
     * Resolved once, when FRoom is first initialised; if resolution throws, initialisation of
     * FRoom fails and the error surfaces at that first access.
     */
    private val provider: IFRoomProvider = getFRoomProvider()

    override fun getBroadId(): Long {
        return provider.getBroadId()
    }

    override fun sendToSocket(core: Map<*, *>) {
        provider.sendToSocket(core)
    }

    override fun getBroadNickName(): String {
        return provider.getBroadNickName()
    }

    override fun updateFromJson(jsonObj: JSONObject) {
        provider.updateFromJson(jsonObj)
    }

    override fun getVoiceCro(): IRoomVoiceCro {
        return provider.getVoiceCro()
    }

    override fun isSocketConnected(): Boolean {
        return provider.isSocketConnected()
    }

    override fun isInRoom(): Boolean {
        return provider.isInRoom()
    }

    override fun getBroadAvatar(): String {
        return provider.getBroadAvatar()
    }

    override fun createConverter(fc: String): FcConverter {
        return provider.createConverter(fc)
    }

    override fun getRoomType(): Int {
        return provider.getRoomType()
    }

    override fun getRoomStatus(): Int {
        return provider.getRoomStatus()
    }

    override fun getLiveBid(): Long {
        return provider.getLiveBid()
    }

    override fun getRoomId(): Long {
        return provider.getRoomId()
    }

    override fun isLive(): Boolean {
        return provider.isLive()
    }
}
