/*
 * Receives the Agora RTC engine's callbacks in one shared handler object and moves all work onto
 * AgoraThread. Each callback only queues a task and returns, and the queued tasks run one at a
 * time in arrival order. Every callback logs through MLiveLog, but the frequent per-user ones
 * (network quality, remote audio state and remote audio stats) log only when tracing is on. Only
 * four events are also forwarded to each IAgoraEvent in listeners, in list order: channel join
 * success, channel leave, user joined and user offline.
 */
package com.cq.lib.mlive.agora

import com.cq.lib.mlive.MLiveLog
import com.cq.lib.mlive.events.IAgoraEvent
import com.cq.lib.mlive.thread.AgoraThread
import io.agora.rtc2.IRtcEngineEventHandler

object RtcEngineEventHandler : IRtcEngineEventHandler() {
    /**
     * Registration list for every caller, created on first access. Within this object it is
     * iterated only inside AgoraThread tasks, so listeners run on that worker thread and not on
     * the thread the engine calls from.
     */
    val listeners by lazy {
        mutableListOf<IAgoraEvent>()
    }

    override fun onConnectionInterrupted() {
        AgoraThread.execute {
            MLiveLog.log("IRtcEngineEventHandler.onConnectionInterrupted()")
        }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        AgoraThread.execute {
            MLiveLog.log(
                "IRtcEngineEventHandler.onConnectionStateChanged(state=${state}" +
                        ",reason=${reason})"
            )
        }
    }

    override fun onError(err: Int) {
        AgoraThread.execute {
            MLiveLog.log("IRtcEngineEventHandler.onError(err = $err)")
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        AgoraThread.execute {
            MLiveLog.log(
                "IRtcEngineEventHandler" +
                        ".onJoinChannelSuccess(channel = $channel" +
                        ",uid = $uid, elapsed = $elapsed)"
            )
            listeners.forEach {
                it.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        AgoraThread.execute {
            MLiveLog.log("IRtcEngineEventHandler.onLeaveChannel()")
            // Leave statistics are dropped here, so listeners learn only that the channel was
            // left.
            listeners.forEach {
                it.onLeaveChannel()
            }
        }
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        AgoraThread.execute {
            // The trace flag is read when the queued task runs, not at the moment the engine
            // reports.
            if (MLiveLog.isTraceEnabled()) {
                MLiveLog.log(
                    "IRtcEngineEventHandler.onNetworkQuality" +
                            "(uid=$uid,txQuality=$txQuality,rxQuality=$rxQuality)"
                )
            }
        }
    }

    override fun onNetworkTypeChanged(type: Int) {
        AgoraThread.execute {
            MLiveLog.log("IRtcEngineEventHandler.onNetworkTypeChanged(type=$type)")
        }
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        AgoraThread.execute {
            if (MLiveLog.isTraceEnabled()) {
                MLiveLog.log(
                    "IRtcEngineEventHandler" +
                            ".onRemoteAudioStateChanged(uid=${uid}" +
                            ",state=$state,reason=$reason)"
                )
            }
        }
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
        AgoraThread.execute {
            if (MLiveLog.isTraceEnabled()) {
                // Only the uid of the stats is logged, and a null stats object logs as null.
                MLiveLog.log("IRtcEngineEventHandler.onRemoteAudioStats(stats=${stats?.uid})")
            }
        }
    }

    override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
        AgoraThread.execute {
            MLiveLog.log(
                "IRtcEngineEventHandler.onRtmpStreamingStateChanged" +
                        "(url=$url,state=$state,errCode=$errCode)"
            )
        }
    }

    override fun onTranscodingUpdated() {
        AgoraThread.execute {
            MLiveLog.log("IRtcEngineEventHandler.onTranscodingUpdated()")
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        AgoraThread.execute {
            MLiveLog.log("IRtcEngineEventHandler.onUserJoined(uid=$uid,elapsed=$elapsed)")
            // Listeners see joins in the same order as every other queued callback, since all of
            // them go through the single AgoraThread worker.
            listeners.forEach {
                it.onUserJoined(uid, elapsed)
            }
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        AgoraThread.execute {
            MLiveLog.log("IRtcEngineEventHandler.onUserOffline(uid=$uid,reason=$reason)")
            listeners.forEach {
                it.onUserOffline(uid, reason)
            }
        }
    }
}
