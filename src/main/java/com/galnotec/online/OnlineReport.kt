/*
 * Reports online presence and attribution to the server. runReport, which scheduleLoginRunnable
 * runs on a single-thread pool, sends login/online, a one-off type=1 report, and then a repeating
 * report whose type follows whether the top activity is resumed. Subscriptions made with
 * lifeOnMain(OnlineReport) are collected in disposables through onScopeStart. reportOnlineStatus
 * and reportNewLogin clear that set first, which disposes earlier calls and the old interval.
 * startReport queues the blocking gdt/return retry loop on the same pool and opens the ad-track
 * stream.
 */
package com.galnotec.online

import com.cq.lib.appcompat.ActivityManager
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.report.adtrack.ADTrackTask
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.lib.xok.observer.XOKObserver
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.logger.XLog
import com.cq2.lib.privacy.Xiu8PrivateInfo
import com.rxjava.rxlife.Scope
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * @description:客户端向服务端上报在线时长，前台在线，后台在线，ADTrack 加载，归因时机
 */
object OnlineReport : Scope {
    private val disposables = CompositeDisposable()


    // Run login/online
    fun runReport() {
        reportOnlineStatus()
    }

    // Run adtrack
    fun startReport() {
        // RequestThreadPool has one thread, so while this loop keeps retrying, any queued
        // LoginInRunnable waits behind it.
        RequestThreadPool.execute { reportGdtReturn() }
        // The stream is opened right away and does not wait for gdt/return to succeed.
        ADTrackTask.requestStreamOpen()
    }

    // Run gdt/return
    fun reportGdtReturn() {
        // Blocks until the first value is emitted; the value itself is not used
        runCatching { Xiu8PrivateInfo.observeOaid.blockingFirst() }
        // The loop retries every 600 ms until one request succeeds, with no cap on attempts. An
        // interrupt during the sleep is swallowed, so the loop continues.
        while (true) {
            try {
                XOk.get(UrlDomainConstants.getApi("user/system/gdt/return"))
                    .addXiu(XiuMap.none())
                    .asString()
                    .blockingFirst()
                XLog.logDebug("user/system/gdt/return success.")
                return
            } catch (e: Throwable) {
                XLog.logDebug("user/system/gdt/return error." + e.message)
                try {
                    Thread.sleep(300 * 2L)
                } catch (interruptedException: InterruptedException) {

                }
            }
        }
    }

    fun scheduleLoginRunnable() {
        // A call made while a run is queued or in progress is skipped, because the flag is only
        // set back to true at the end of run.
        if (LoginInRunnable.isFinished()) {
            LoginInRunnable.setFinished(false)
            RequestThreadPool.execute(LoginInRunnable)
        }
    }

    /**
     * One core thread, one maximum thread and an unbounded queue mean tasks run one at a time, in
     * submission order.
     */
    object RequestThreadPool :
        ThreadPoolExecutor(1, 1, 30L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

    object LoginInRunnable : Runnable {
        private var isFinished = true

        @Synchronized
        fun isFinished(): Boolean {
            return isFinished
        }

        @Synchronized
        fun setFinished(finished: Boolean) {
            this.isFinished = finished
        }

        override fun run() {
            runReport()
            // The flag resets once runReport returns; the periodic report it started keeps running
            // after that.
            setFinished(true)
        }
    }

    fun reportOnlineStatus() {
        // Clearing first disposes every subscription from a previous call, including the old
        // interval, so repeated calls do not stack intervals.
        disposables.clear()
        // auth/login/online
        XOk.get(UrlDomainConstants.getApi("auth/login/online")).addXiu(XiuMap.login())
            .asNoResultParser().lifeOnMain(OnlineReport)
            .subscribe(CallObserverImpl<NoResult>().apply {
                onSuccess {
                    XLog.logDebugTagged(LOG_TAG, "/auth/login/online success.")
                }
                onError { errorCode, message ->
                    XLog.logDebugTagged(
                        LOG_TAG,
                        "/auth/login/online error.{" + errorCode + ", " + message + "}"
                    )
                }
            })

        // user/online/report?type=1
        XOk.get(UrlDomainConstants.getApi("user/online/report")).addXiu(
            XiuMap.login()
                .add("type", "1")
        ).asNoResultParser().lifeOnMain(OnlineReport)
            .subscribe(CallObserverImpl<NoResult>().apply {
                onSuccess {
                    XLog.logDebugTagged(LOG_TAG, "/user/online/report?1 success.")
                }
                onError { errorCode, message ->
                    XLog.logDebugTagged(
                        LOG_TAG,
                        "/user/online/report?1 error.{" + errorCode + ", " + message + "}"
                    )
                }
            })

        // user/online/report
        val reportObserver = CallObserverImpl<NoResult>().apply {
            onSuccess {
                XLog.logDebugTagged(LOG_TAG, "/user/online/report?2 success.")
            }
            setCodesAndErrorAction(Codes.containsCode(551006)) { errorCode, message ->
                XLog.logDebugTagged(
                    LOG_TAG,
                    "/user/online/report?2 error.{" + errorCode + ", " + message + "}"
                )
            }
        }
        // Each tick's result is materialized, so a failed report reaches the observer without
        // ending the interval.
        Observable.interval(1, 60, TimeUnit.SECONDS)
            .flatMap { tick -> Observable.wrap(buildReportRequest(tick)).materialize() }
            .lifeOnMain(OnlineReport)
            .subscribe { notification ->
                notification.value?.let { reportObserver.onNext(it) }
                // Completion notifications carry neither a value nor an error and are dropped, so
                // the end of each request is not passed to the observer.
                notification.error?.let { reportObserver.onError(it) }
            }
    }

    fun buildReportRequest(ignored: Long): ObservableSource<NoResult> {
        // The state is read anew on every tick, so moving to the background changes the next
        // report rather than the whole stream.
        val resumed = ActivityManager.isTopActivityResumed
        // app前台保持：type=2；app后台/退出：type=4
        return XOk.get(UrlDomainConstants.getApi("user/online/report")).addXiu(
            XiuMap.login()
                .put("type", if (resumed) "2" else "4")
        ).asNoResultParser()
    }

    fun reportNewLogin(token: String?, loginId: String?) {
        // The clear runs before the null check, so even when token or loginId is missing, the
        // running interval is disposed and periodic reports stop until reportOnlineStatus runs
        // again.
        disposables.clear()
        if (token.isNullOrEmpty() || loginId.isNullOrEmpty()) return

        val xiuMap = XiuMap.login().add("type", "3")
            .add("AndroidNewToken", token)
            .add("AndroidNewLoginId", loginId)
        XOk.get(UrlDomainConstants.getApi("user/online/report"))
            .addXiu(xiuMap)
            .asNoResultParser().subscribe(object : XOKObserver<NoResult>() {
                override fun onSuccess(noResult: NoResult) {
                    XLog.logDebugTagged(LOG_TAG, "/user/online/report?3 success.")
                }

                override fun onError(errorCode: Int, msg: String?) {
                    XLog.logDebugTagged(
                        LOG_TAG,
                        "/user/online/report?3 error.{" + errorCode + ", " + msg + "}"
                    )
                }
            })
    }

    override fun onScopeStart(disposable: Disposable) {
        // Each scoped subscription is kept here so that clear() can dispose it; onScopeEnd does
        // nothing.
        disposables.add(disposable)
    }

    override fun onScopeEnd() {

    }

    private const val LOG_TAG = "OnlineReport"
}
