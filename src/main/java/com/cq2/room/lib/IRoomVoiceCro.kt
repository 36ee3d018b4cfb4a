package com.cq2.room.lib

/**
 * 房间语音播放控制
 */
interface IRoomVoiceCro {
    /** Mutes the room's player, remembering whether it was muted before. */
    fun muteVoice()

    /** Puts the player's mute state back to what it was before [muteVoice]. */
    fun restoreVoice()
}
