/*
 * Polls the mic report endpoint every five seconds for a room, calling onMicStop once the request
 * fails with the one error code that is passed on. It follows the same pattern as LiveReport, but
 * builds the request itself from the login parameter map plus roomId, and binds with life instead
 * of lifeOnMain.
 */
package com.galnotec.room.zt.live2.model

import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.api.XiuExceptions
import com.cq.library.http.okx.encrypt.XiuMap
import com.rxjava.rxlife.Scope
import com.rxjava.rxlife.life
import com.galnotec.live.constants.UrlConstants
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MicReport(val onMicStop: Runnable) : Scope {
    private val disposables = CompositeDisposable()

    override fun onScopeStart(d: Disposable) {
        disposables.add(d)
    }

    override fun onScopeEnd() {
    }

    fun requestMicReport(roomId: Long): Observable<NoResult> {
        // roomId is sent as a string; error 552305 ends polling, because any error passed on
        // terminates the interval stream.
        return XOk.get(UrlConstants.liveVoiceOnMicReport)
            .addXiu(XiuMap.login().add("roomId", roomId.toString()))
            .asNoResultParser()
            .onErrorReturn {
                // Only this error code is passed on; other failures count as an empty result
                if (it is XiuExceptions && it.errorCode == 552305) {
                    throw it
                }
                NoResult()
            }

    }

    fun startReporting(roomId: Long) {
        disposables.clear()
        // interval waits one full period before its first tick, so the first report goes out five
        // seconds after starting.
        Observable.interval(5, TimeUnit.SECONDS)
            .flatMap {
                requestMicReport(roomId)
            }
            .life(this)
            .subscribe(CallObserverImpl<NoResult>().apply {
                setCodesAndErrorAction(Codes.empty) { _, _ ->
                    onMicStop.run()
                }
            })
    }

    fun stopReporting() {
        disposables.clear()
    }
}
