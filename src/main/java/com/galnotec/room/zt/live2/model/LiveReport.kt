/*
 * Polls the server every five seconds to report a room's live type, and calls onLiveStop when the
 * report fails with the one error code that is passed on. Through the Scope callback the poll
 * subscription lands in a CompositeDisposable, so startReporting and stopReporting cancel it by
 * clearing that set.
 */
package com.galnotec.room.zt.live2.model

import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.api.XiuExceptions
import com.rxjava.rxlife.Scope
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.live.live.model.LiveModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveReport(val onLiveStop: Runnable) : Scope {
    private val disposables = CompositeDisposable()

    override fun onScopeStart(d: Disposable) {
        disposables.add(d)
    }

    override fun onScopeEnd() {
    }

    fun requestLiveReport(roomId: Long, liveType: Int): Observable<NoResult> {
        // A transient failure therefore skips only one tick, while 552041 terminates the interval
        // chain and reaches the observer.
        return (LiveModel.getInstance().changeLiveType(roomId, liveType) as Observable<NoResult>).onErrorReturn {
            // Only this error code is passed on; other failures count as an empty result
            if (it is XiuExceptions && it.errorCode == 552041) {
                throw it
            }
            NoResult()
        }

    }

    fun startReporting(roomId: Long, liveType: Int) {
        // Clearing first keeps at most one polling chain alive when this is called again.
        disposables.clear()
        Observable.interval(5, TimeUnit.SECONDS)
            .flatMap {
                requestLiveReport(roomId, liveType)
            }
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<NoResult>().apply {
                setCodesAndErrorAction(Codes.empty) { _, _ ->
                    onLiveStop.run()
                }
            })
    }

    fun stopReporting() {
        disposables.clear()
    }
}
