/*
 * Holds the voice and mic switches for a room screen, stored once per room activity in its extras.
 * A live room always starts from fresh defaults, while any other room reuses the context RoomMini
 * still holds for the same room id, if there is one.
 */
package com.galnotec.room.zt.live2.model

import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.room.zt.u.mini.RoomMini

class MicVoiceContext private constructor() {
    // 声音总开关(是否开播, 开麦)
    var voiceEnabled = true
    // 自己开麦
    var selfMicOpen = true
    // 主播开麦
    var ownerMicOpen = true
    // 自己在麦上
    var onMic = false

    /**
     * voiceEnabled is left unchanged; only the three mic flags return to their defaults.
     */
    fun resetMicState() {
        selfMicOpen = true
        ownerMicOpen = true
        onMic = false
    }

    companion object {
        private fun createFromRoom(room: FRoomActivity<*, *>): MicVoiceContext {
            return if (room.isLive()) {
                MicVoiceContext()
            } else {
                RoomMini.findMicVoiceContext(room.getRoomId()) ?: MicVoiceContext()
            }
        }

        @JvmStatic
        fun getOrCreate(room: FRoomActivity<*, *>): MicVoiceContext {
            var context = room.getExtra("MicVoiceContext20251021")
            if (context == null) {
                context = createFromRoom(room)
                room.putExtra("MicVoiceContext20251021", context)
            }
            return context as MicVoiceContext
        }

        fun saveToRoom(room: FRoomActivity<*, *>) {
            // Unlike getOrCreate, this always replaces the stored context, so the next getOrCreate
            // returns the newly built one.
            room.putExtra("MicVoiceContext20251021", createFromRoom(room))
        }
    }
}
