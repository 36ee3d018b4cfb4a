/*
 * Listener contract that RtcEngineEventHandler calls on AgoraThread for channel and remote-user
 * events.
 */
package com.cq.lib.mlive.events

/**
 * @功能:声网事件回调
 */
interface IAgoraEvent {
    fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int)
    fun onLeaveChannel()//退出房间
    fun onUserJoined(uid: Int, elapsed: Int)
    fun onUserOffline(uid: Int, reason: Int)
}
