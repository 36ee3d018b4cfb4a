/*
 * Holds the ranking shield switches fetched from the server and hands them to UI code through
 * LiveData. fetchShield downloads a Shield, keeps it as the current value, and publishes it to
 * shieldLiveData on the main thread once the stream completes. observeShield attaches
 * lifecycle-bound observers to that LiveData.
 */
package com.cq.live.app

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.json.JsonUtils
import com.cq.library.logger.XLog
import com.galnotec.live.constants.UrlConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class Rank {
    /**
     * Each field is a server switch where 1 means closed, and base set to 1 closes every feature
     * at once. For example, base 0 with pk 1 makes closePk true and the other five flags false,
     * while base 1 makes all six true.
     */
    @Keep
    data class Shield(
            private val base: Int = 0,
            private val contribution: Int = 0,
            private val guard: Int = 0,
            private val charm: Int = 0,
            private val pk: Int = 0,
            private val legion: Int = 0,
            private val rank: Int = 0
    ) {
        override fun toString(): String {
            return JsonUtils.toJsonOrDefault(this, "")
        }

        private val closeAll: Boolean get() = base == 1
        val closeHomeRank: Boolean get() = closeAll || rank == 1
        val closeLegion: Boolean get() = closeAll || legion == 1
        val closePk: Boolean get() = closeAll || pk == 1
        val closeRoomCharm: Boolean get() = closeAll || charm == 1
        val closeRoomGuard: Boolean get() = closeAll || guard == 1
        val closeRoomRank: Boolean get() = closeAll || contribution == 1
    }

    /**
     * The last fetched value, starting from all-zero defaults, which leave every feature open. It
     * is also the item emitted when a fetch fails.
     */
    private var shield = Shield()
    private val shieldLiveData = MutableLiveData<Shield>()
    fun getShieldLiveData(): LiveData<Shield> {
        return shieldLiveData
    }

    /**
     * On a request error the stream emits the current shield instead of failing. observeOn comes
     * before doOnNext and doOnComplete, so the field write and the LiveData value assignment both
     * run on the main thread, which setting value requires. Nothing is requested until the stream
     * is subscribed.
     */
    fun fetchShield(): Observable<Shield> {
        return XOk.get(UrlConstants.configRank)
                .addXiu(XiuMap.login())
                .asResponse(Shield::class.java)
                .onErrorReturnItem(shield)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { shield ->
                    this.shield = shield
                }
                .doOnComplete {
                    // Here shield is the property, which doOnNext has already updated, not a
                    // lambda parameter.
                    shieldLiveData.value = shield
                    XLog.logVerbose("rankShield:$shield")
                }
    }

    fun observeShield(owner: LifecycleOwner, observer: Observer<Shield>) {
        // Removed before observe, so an observer that was already registered is registered anew
        // against this owner's lifecycle.
        getShieldLiveData().removeObserver(observer)
        getShieldLiveData().observe(owner, observer)
    }
}
