/*
 * Receives direct CDN streaming callbacks and logs them through MLiveLog, queuing the logging on
 * AgoraThread instead of doing it inside the callback. State changes always go to MLiveLog.log,
 * which still drops them unless logEnabled is set, while stats are logged only when trace is also
 * enabled. AgoraEngine creates a fresh instance for each startDirectCdnStreaming.
 */
package com.cq.lib.mlive.agora

import com.cq.lib.mlive.MLiveLog
import com.cq.lib.mlive.thread.AgoraThread
import io.agora.rtc2.DirectCdnStreamingError
import io.agora.rtc2.DirectCdnStreamingState
import io.agora.rtc2.DirectCdnStreamingStats
import io.agora.rtc2.IDirectCdnStreamingEventHandler

class DirectCdnStreamingEventHandler : IDirectCdnStreamingEventHandler {

    companion object {
        private fun logStateChanged(state: DirectCdnStreamingState?, reason: DirectCdnStreamingError?, message: String?) {
            MLiveLog.log("IDirectCdnStreamingEventHandler.onDirectCdnStreamingStateChanged(state=${state?.name},reason=${reason?.name},message=$message)")
        }

        private fun logStats(stats: DirectCdnStreamingStats?) {
            if (MLiveLog.isTraceEnabled())
                MLiveLog.log("IDirectCdnStreamingEventHandler.onDirectCdnStreamingStats(stats = $stats)")
        }
    }

    override fun onDirectCdnStreamingStateChanged(
        state: DirectCdnStreamingState?,
        reason: DirectCdnStreamingError?,
        message: String?
    ) {
        AgoraThread.execute {
            logStateChanged(state, reason, message)
        }
    }

    override fun onDirectCdnStreamingStats(stats: DirectCdnStreamingStats?) {
        AgoraThread.execute {
            logStats(stats)
        }
    }
}
