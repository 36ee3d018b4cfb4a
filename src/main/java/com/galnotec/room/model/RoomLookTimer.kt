/*
 * Measures how long a room is watched and reports it through RoomHSAnn. A timer made per room
 * saves a "roomId::elapsed" string to MMKV every five seconds. stopAndClear reports the final
 * duration and blanks the key. restoreTime reports any value still saved under the key, then
 * blanks it.
 */
package com.galnotec.room.model

import com.cq2.room.lib.ann.RoomHSAnn
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

class RoomLookTimer private constructor(roomId: Long) {
    val roomId: Long = roomId
    val startTime = System.currentTimeMillis()
    val subscription: Disposable

    companion object {
        private const val KEY_LAST_ROOM_TIME: String = "time20250114"
        /**
         * Yields null if MMKV throws while opening, so every store use is null-safe and saving
         * quietly stops.
         */
        private val storeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            try {
                return@lazy MMKV.mmkvWithID("aaabbbccc")
            } catch (e: Throwable) {
                return@lazy null
            }
        }

        private val store: MMKV?
            get() = storeLazy.value

        // Reports a duration that was saved but never cleared by stopAndClear
        @JvmStatic
        fun restoreTime() {
            val stored = store ?: return
            val value: String? = stored.decodeString(KEY_LAST_ROOM_TIME)
            if (value.isNullOrEmpty()) {
                return
            }
            // A saved value like "42::15000" becomes room 42 and 15000 ms; unparsable parts become
            // 0 and skip the report.
            val parts = value.split("::")
            if (parts.size != 2) {
                return
            }
            val roomId = parts[0].toLongOrNull() ?: 0L
            val elapsed = parts[1].toLongOrNull() ?: 0L
            if (roomId > 0 && elapsed > 0) {
                RoomHSAnn.reportWatchTime(roomId, elapsed)
                // Blanking happens only after a report, so an invalid value stays stored.
                stored.encode(KEY_LAST_ROOM_TIME, "")
            }
        }

        fun create(roomId: Long): RoomLookTimer {
            return RoomLookTimer(roomId)
        }
    }

    init {
        // Saves "roomId::elapsed" every 5 seconds so restoreTime can report it later
        subscription = Observable.interval(5L, TimeUnit.SECONDS)
                .subscribe { store?.encode(KEY_LAST_ROOM_TIME, "$roomId::${elapsedMillis()}") }
    }

    fun stopAndClear() {
        RoomHSAnn.reportWatchTime(roomId, elapsedMillis())
        subscription.dispose()
        store?.encode(KEY_LAST_ROOM_TIME, "")
    }

    fun elapsedMillis(): Long {
        return System.currentTimeMillis() - startTime
    }
}
