/*
 * Stores the music and guide flags in one named MMKV instance, opened lazily on first use.
 */
package com.cq.game.room.ws.model

import com.tencent.mmkv.MMKV

object WsMMKV {
    private fun createMmkv() = MMKV.mmkvWithID("game-BrawlingWest")

    private val lazyMmkv = lazy { createMmkv() }
    val mmkv: MMKV
        get() = lazyMmkv.value

    /**
     * Both flags read true until set false, and every get or set goes straight to MMKV.
     */
    var isMusicOpen: Boolean
        get() = mmkv.getBoolean("isMusicOpen", true)
        set(value) {
            mmkv.putBoolean("isMusicOpen", value)
        }

    var isShowFightGuide: Boolean
        get() = mmkv.getBoolean("isShowFightGuide", true)
        set(value) {
            mmkv.putBoolean("isShowFightGuide", value)
        }
}
