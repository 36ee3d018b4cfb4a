/*
 * Mutes whichever player is current, the watch activity's on top or else the mini player's, and
 * later puts back the mute state it found before the first mute.
 */
package com.cq.live.app.model

import com.cq2.room.lib.IRoomVoiceCro
import com.galnotec.room.zt.FRoomManager
import com.galnotec.room.zt.u.RoomWatchActivity
import com.galnotec.room.zt.u.mini.RoomMini
import com.galnotec.room.zt.u.player.PlayerSdk

/**
 * 房间静音顶层
 */
object RoomVoiceCro : IRoomVoiceCro {

    /**
     * 静音前记录的原静音状态，恢复时还原并清空
     */
    private var savedMuteState: Boolean? = null

    fun getPlayerSdk(): PlayerSdk? = ((FRoomManager.getTopActivity() as? RoomWatchActivity)?.getPlayerSdk()
        ?: RoomMini.getPlayerSdk())

    override fun restoreVoice() {
        // Restoring does nothing unless a mute recorded a state, and the record is cleared even
        // when no player exists now.
        val state = savedMuteState ?: return
        savedMuteState = null
        getPlayerSdk()?.isMuted = state
    }

    override fun muteVoice() {
        val sdk = getPlayerSdk() ?: return
        // Only the first mute of a run records the prior state, so repeated mutes cannot store
        // true.
        if (savedMuteState == null) savedMuteState = sdk.isMuted
        sdk.isMuted = true
    }
}
