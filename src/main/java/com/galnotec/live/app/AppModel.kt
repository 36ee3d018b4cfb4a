/*
 * Keeps an estimate of the server clock as an offset from the local clock. requestServerTime
 * queues a single background fetch on a one-thread pool. The fetch retries every second until the
 * server's "ts" value arrives, then stores the difference. getServerTime adds that difference to
 * the local time, so until a fetch succeeds it returns plain local time.
 */
package com.galnotec.live.app

import com.cq.library.http.okx.XOk
import com.galnotec.live.constants.UrlConstants
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AppModel {

    @JvmStatic
    fun getInstance(): AppModel {
        return this
    }

    fun getServerTime(): Long {
        return TaskRunnable.getServerTime()
    }

    fun requestServerTime() {
        TaskRunnable.req()
    }

    object RequestThreadPool : ThreadPoolExecutor(
        1, 1, 30, TimeUnit.MILLISECONDS, LinkedBlockingQueue()
    )

    object TaskRunnable : Runnable {
        // Offset of the server clock from the local clock, in milliseconds
        private var timeDiff: Long = 0

        /**
         * True means idle; it is flipped to false before queuing and back to true only after a
         * successful fetch.
         */
        private var isFinished = true
            get() = synchronized(this) { field }
            set(value) = synchronized(this) { field = value }

        fun getServerTime(): Long {
            return timeDiff + System.currentTimeMillis()
        }

        fun req() {
            synchronized(this) {
                // Only one fetch runs at a time: a call while a fetch is pending does nothing.
                if (isFinished) {
                    isFinished = false
                    RequestThreadPool.execute(this)
                }
            }
        }

        override fun run() {
            // The offset is cleared so that reads during the fetch fall back to local time.
            timeDiff = 0
            // Retry every second until the server time has been fetched
            while (!isFinished) {
                try {
                    timeDiff = XOk.get(UrlConstants.authTime)
                        .asCusResultParser<Long>(Long::class.java, "ts")
                        .map { it - System.currentTimeMillis() }
                        .blockingFirst()
                    isFinished = true
                } catch (e: Throwable) {
                    try {
                        Thread.sleep(1000L)
                    } catch (_: Throwable) {
                    }
                }
            }
        }
    }
}
