package com.galnotec.live.room.giftflash.model

import android.content.Context
import com.cq.lib.appcompat.appContext
import com.cq.library.json.JsonUtils
import com.galnotec.live.app.ImageUrlListenerImpl
import com.galnotec.live.room.giftflash.beans.GiftConfigBean
import com.galnotec.live.room.giftflash.combined.CombinedBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Gift animation resources: each gift's animation package is downloaded once per version,
 * unpacked into the SVGA folder and read through its config. Failed downloads are remembered
 * ([Retry]) and forgiven once a day.
 */
object GiftFlashModel {

    /** The id under which the combined (shape) animation packages are stored. */
    const val COMBINED_ID = 2147483647L

    /** The downloaded file does not match the version's checksum. */
    class VersionException(message: String) : RuntimeException(message)

    @JvmStatic
    fun loadGiftByVersion(giftId: Long, version: String?): Observable<GiftConfigBean> {
        ImageUrlListenerImpl.recordVersion(giftId, version)
        return GiftDownloadItem.getOrCreate(giftId, version ?: "").fetchConfig()
    }

    /** The gift's package for the current app version. */
    @JvmStatic
    fun loadGiftById(giftId: Long): Observable<GiftConfigBean> = loadGiftByVersion(giftId, "")

    /** Emits whether the gift's package is already on the device, without downloading it. */
    @JvmStatic
    fun checkAsync(giftId: Long, version: String?): Observable<Boolean> {
        return Observable.fromCallable {
            GiftDownloadItem.getOrCreate(giftId, version ?: "").isDownloaded()
        }.subscribeOn(Schedulers.io())
    }

    /** The combined animation of the given shape, read from its "shapeData.json". */
    @JvmStatic
    fun loadCombined(shape: String): Observable<CombinedBean> {
        return loadGiftByVersion(COMBINED_ID, shape).map { config ->
            JsonUtils.getGson().fromJson(File(config.svgaPath).readText(), CombinedBean::class.java)
        }
    }

    /**
     * Gifts whose download failed (recorded with their id) or succeeded (with the negated id),
     * per day. A new day clears the records, so failed packages are tried again.
     */
    object Retry {
        private const val PREFS = "GiftFlashRetry"
        private const val KEY_DATE = "date"

        private val prefs get() = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        private fun today(): Long = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())

        @JvmStatic
        fun record(giftId: Long) {
            prefs.edit().putLong(KEY_DATE, today()).putBoolean(giftId.toString(), true)
                .remove((-giftId).toString()).apply()
        }

        @JvmStatic
        fun hasFailed(giftId: Long): Boolean = prefs.getBoolean(giftId.toString(), false)

        /** Clears the records of an earlier day, off the main thread. */
        @JvmStatic
        fun scheduleDateCheck() {
            Schedulers.io().scheduleDirect {
                if (prefs.getLong(KEY_DATE, today()) != today()) {
                    prefs.edit().clear().putLong(KEY_DATE, today()).apply()
                }
            }
        }

        /** Forgets every record, off the main thread. */
        @JvmStatic
        fun clearDateAsync() {
            Schedulers.io().scheduleDirect { prefs.edit().clear().apply() }
        }
    }
}
