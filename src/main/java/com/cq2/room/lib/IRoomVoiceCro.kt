package com.cq2.room.lib

/**
 * 房间语音播放控制
 */
interface IRoomVoiceCro {
    fun stopVoice()
    fun startVoice()
}
