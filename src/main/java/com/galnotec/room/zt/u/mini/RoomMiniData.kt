/*
 * Bundle for one mini-window session: room details for display, plus the socket and player that
 * the view closes on detach.
 */
package com.galnotec.room.zt.u.mini

import com.galnotec.room.zt.live2.model.MicVoiceContext
import com.galnotec.room.zt.u.player.PlayerSdk
import com.galnotec.socket.SocketModel

class RoomMiniData(
        val roomId: Long,
        val roomName: String,
        val roomCover: String,
        val roomType: Int,
        val number: Int,
        val socketModel: SocketModel,
        val playerSdk: PlayerSdk,
        val micContext: MicVoiceContext
)
