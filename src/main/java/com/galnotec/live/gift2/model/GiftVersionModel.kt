/*
 * Caches per-gift version strings fetched from the server and answers lookups from that cache.
 * When no entry is found it falls back to one timestamp taken when the object is first used.
 * refreshVersion replaces the whole cache on success and skips requests made within three minutes
 * of the last successful one.
 */
package com.galnotec.live.gift2.model

import androidx.collection.LongSparseArray
import com.cq.framework.v3.xok.V3Observer
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.galnotec.live.app.IWboBean
import com.galnotec.live.constants.UrlConstants
import io.reactivex.android.schedulers.AndroidSchedulers

internal object GiftVersionModel {
    private val defaultVersion = System.currentTimeMillis().toString()
    private var versions: LongSparseArray<String>? = null
    private var lastRefreshTime: Long = 0L

    fun getVersion(giftId: Long): String {
        // A missing id and a null version from the server both yield defaultVersion.
        return versions?.get(giftId) ?: defaultVersion
    }

    fun refreshVersion() {
        // lastRefreshTime moves only on success, so after a failed request the next call asks the
        // server again at once.
        if (System.currentTimeMillis() - lastRefreshTime < 1000 * 60 * 3) {
            return
        }
        XOk.get(UrlConstants.giftGoodsVersion)
            .addXiu(XiuMap.none())
            .asResponseList(VersionItem::class.java)
            .map {
                it.toVersionArray()
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : V3Observer<LongSparseArray<String>>() {
                override fun onSuccess(t: LongSparseArray<String>) {
                    versions = t
                    lastRefreshTime = System.currentTimeMillis()
                }

                override fun onErrorEvent(errorCode: Int, message: String): Boolean {
                    return true
                }
            })
    }

    private fun List<VersionItem>.toVersionArray(): LongSparseArray<String> {
        val array = LongSparseArray<String>(this.size)
        // A repeated giftId keeps the last version seen.
        forEach { array.put(it.giftId.toLong(), it.version) }
        return array
    }

    internal class VersionItem : IWboBean {
        var giftId: Int = 0
        var version: String? = null
    }
}
