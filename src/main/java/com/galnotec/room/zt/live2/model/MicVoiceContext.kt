package com.galnotec.room.zt.live2.model

import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.room.zt.u.mini.RoomMini

/**
 * Instances are created only through the companion, which caches one per room activity.
 */
class MicVoiceContext private constructor() {
    // 声音总开关(是否开播, 开麦)
    var voiceEnabled = true
    // 自己开麦
    var sendAudioSelf = true
    // 主播开麦
    var sendAudioOwner = true

    /**
     * The master voiceEnabled flag is left unchanged; only the two per-side mic flags go back to
     * on.
     */
    fun resetMicState() {
        sendAudioSelf = true
        sendAudioOwner = true
    }

    companion object {
        private fun createFromRoom(room: FRoomActivity): MicVoiceContext {
            // A live room always starts with fresh defaults; otherwise the state saved by the mini
            // room for this room id is reused when it exists.
            return if (room.isLive()) {
                MicVoiceContext()
            } else {
                RoomMini.findMicVoiceContext(room.getRoomId()) ?: MicVoiceContext()
            }
        }

        @JvmStatic
        fun getOrCreate(room: FRoomActivity): MicVoiceContext {
            var context = getExtra(room, "MicVoiceContext20251021")
            if (context == null) {
                context = createFromRoom(room)
                putExtra(room, "MicVoiceContext20251021", context)
            }
            return context as MicVoiceContext
        }

        /**
         * This overwrites any cached context, unlike getOrCreate, which keeps an existing one.
         */
        fun saveToRoom(room: FRoomActivity) {
            putExtra(room, "MicVoiceContext20251021", createFromRoom(room))
        }
    }
}
