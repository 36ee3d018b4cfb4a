/*
 * Runs the broadcaster side of a live room: the camera preview, starting and stopping the live
 * session with the backend, and switching the Agora engine between direct CDN streaming and a
 * joined channel with RTMP transcoding as co-host mic links begin and end. The inner event
 * listener keeps the transcoding layout in step as remote users join or leave, and pushes the
 * stream once a channel is joined. MicOb watches the mic queue only while no co-host is linked.
 * showJoinMicUser and hideJoinMicUser attach and detach that observer, and micChecker's target id
 * makes repeated calls for the same state return early. A socket state of 1 triggers a room-info
 * refetch that chooses one of those two paths.
 */
package com.galnotec.room.zt.live.presenter

import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.mlive.MLiveLog
import com.cq.lib.mlive.events.IAgoraEvent
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.lib.xok.functions.RetryCount
import com.cq.library.logger.XLog
import com.cq.room.pk.play.PkPlayController
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.chat.chatbean.LiveStop
import com.galnotec.live.room.chat.parse.SocketIOPresenter
import com.galnotec.live.room.live.live.model.LiveModel
import com.galnotec.room.fossamic.model.MicObserverData
import com.galnotec.room.fossamic.model.MicQueueBean
import com.galnotec.room.zt.base.content.RoomDialogs
import com.galnotec.room.zt.base.model.FRoomInfo
import com.galnotec.room.zt.b.creator.view.ConnectMicSettingDialog
import com.galnotec.room.zt.live.IRoomLiveView
import com.galnotec.room.zt.live2.model.AgoraUtils
import com.galnotec.room.zt.live2.model.BroadLiveContext
import com.galnotec.room.zt.live2.model.BroadMicAudio
import com.galnotec.room.zt.live2.model.BroadMicChecker
import com.galnotec.room.zt.live2.model.FaceUnityModel
import com.galnotec.room.zt.live2.model.LiveReport
import com.galnotec.room.zt.live2.model.MicVoiceContext
import io.reactivex.Observable
import java.util.Observer

class RoomLivePresenter(view: IRoomLiveView) : SocketIOPresenter<IRoomLiveView>(view) {

    /**
     * Registered once in init, so every engine callback for this presenter goes through one
     * instance.
     */
    inner class AgoraEvent : IAgoraEvent {

        override fun onLeaveChannel() {
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            // Only a non-null config returned by removeUser is sent to the engine. A null result
            // leaves the running transcoding untouched.
            liveContext.removeUser(uid)
                ?.let { config ->
                    agoraEngine.updateRtmpTranscoding(config)
                }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            liveContext.addUser(uid)
                ?.let { config ->
                    agoraEngine.updateRtmpTranscoding(config)
                }
        }

        /**
         * With no channel name there is no push URL to look up, so nothing is started or muted.
         */
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            if (channel == null) {
                return
            }
            val url = liveContext.getPushUrl(channel)
            // An empty URL aborts before the RTMP push, so the mute settings below are not applied
            // either.
            if (url.isEmpty()) {
                MLiveLog.log("主播加入频道($channel)主播旁路推流时，url 是null...")
                return
            }
            val config = liveContext.buildTranscoding()
            agoraEngine.startRtmpStream(url, config)

            val voiceContext = MicVoiceContext.getOrCreate(mView.activity)
            // Remote audio follows the saved voice setting only outside PK channels. Local mute
            // follows selfMicOpen in every channel.
            if (!AgoraUtils.isPkChannel(channel)) {
                agoraEngine.muteAllRemoteAudio(!voiceContext.voiceEnabled)
            }
            agoraEngine.muteLocalAudio(!voiceContext.selfMicOpen)
        }
    }

    /**
     * Attached to the mic list model in hideJoinMicUser and detached in showJoinMicUser, so queue
     * changes only act while no co-host is linked.
     */
    class MicOb(internal val presenter: RoomLivePresenter) : Observer {

        /**
         * Cached answer to whether the queue last held an entry of type 1 or 2.
         */
        var hasMicU = false

        /**
         * Returns true only when the answer flips and then stores it. For example, a cached false
         * and a list with a type-2 entry gives true. The same list again gives false. An empty
         * list computes false.
         */
        fun updateMicList(list: List<MicQueueBean>): Boolean {
            val hasMicU = list.any { it.type == 1 || it.type == 2 }
            if (this.hasMicU == hasMicU) {
                return false
            }
            this.hasMicU = hasMicU
            return true
        }

        override fun update(o: java.util.Observable?, arg: Any?) {
            val observerData = arg as? MicObserverData ?: return
            if (observerData.isError) {
                return
            }
            val code = observerData.code
            // Only notifications with code 400 or 500 can switch the stream. Errors and other
            // codes are dropped.
            if (code != 400 && code != 500) {
                return
            }

            // The comparison and handleMicChange both run on the main scheduler, so hasMicU is
            // read and written there.
            XScheduler.mainScheduler.post {
                val list = observerData.list
                if (!updateMicList(list)) {
                    return@post
                }
                MLiveLog.log("MicOb.hasMicU=$hasMicU")
                presenter.handleMicChange(null, hasMicU)
            }
        }
    }

    /**
     * Holds the id of the linked co-host. A value of 0 means none, which hideJoinMicUser checks.
     */
    private val micChecker = BroadMicChecker()

    val liveContext: BroadLiveContext
        get() {
            // Resolved on every access through the activity, so all callers share the activity's
            // single context.
            return BroadLiveContext.getOrCreate(mView.activity)
        }

    /**
     * When LiveReport invokes this lambda, the live is stopped and the user is told to start
     * again.
     */
    private val liveReport = LiveReport {
        stopLive()
        RoomDialogs.showLiveInterruptedDialog(view.activity, "您的直播已中断，请重新开播")
    }
    private val micObserver: MicOb = MicOb(this)

    init {
        agoraEngine.addEventListener(AgoraEvent())
    }

    override fun connectSocket() {
        super.connectSocket()
        RoomDialogs.showOfficialRoomArrivedDialog(mView.activity)
        // Reporting starts only after the socket connects. Every stop path calls stopReporting.
        liveReport.startReporting(roomView.roomId, roomView.liveType2)
    }

    /**
     * Ignores ticks for other users. For the target user it stops reporting, closes the socket and
     * falls back to publishing the first push URL. It then adopts the given room id, and when the
     * countdown finishes the live is restarted through stopLive2.
     */
    override fun onRoomTick(roomId: Long, userId: Long, time: Int) {
        if (!FUser.isTargetUser(userId)) {
            return
        }
        liveReport.stopReporting()
        closeSocket()
        agoraEngine.setupPublish(liveContext.getFirstPushUrl())
        agoraEngine.clearLocalView()
        roomView.roomInfo.room.roomId = roomId

        RoomDialogs.showOfficialCountdownDialog(mView.activity, time) {
            stopLive2()
        }
    }

    /**
     * Same teardown as onRoomTick, but the room id falls back to the broadcaster's own user id.
     */
    fun onDisconnectBcMic() {
        liveReport.stopReporting()
        closeSocket()
        agoraEngine.setupPublish(liveContext.getFirstPushUrl())
        agoraEngine.clearLocalView()
        roomView.roomInfo.room.roomId = FUser.getUserId()

        RoomDialogs.showKickedFromMicDialog(mView.activity) {
            stopLive2()
        }
    }

    override fun stopLive() {
        //停播
        LiveModel.getInstance().stopLive(roomView.roomId, roomView.liveType2)
            .subscribe()
        liveReport.stopReporting()
        super.stopLive()
    }

    override fun showJoinMicUser(pushUrl: String?) {
        val broad = roomView.roomInfo.broad
        val joinMicBroadId = broad.joinMicBroadId

        // The PK user is shown even for a repeated call, before the duplicate check.
        PkPlayController.get(mView.activity)
            .showPkUser(joinMicBroadId, broad.joinMicNick)

        // Already linked to this co-host, so the engine is not rebuilt.
        if (micChecker.matches(joinMicBroadId)) {
            return
        }

        super.showJoinMicUser(pushUrl)
        XLog.logDebugTagged("RoomLivePresenter", "onMicConnect ")

        // The target is set before the asynchronous push URL request, so repeats arriving
        // meanwhile return early.
        micChecker.setTargetId(joinMicBroadId)

        micListModel.deleteObserver(micObserver)
        agoraEngine.leaveChannel()
        // Uses pushUrl when it is non-empty, otherwise fetches one. The channel is joined with the
        // co-host id once a URL is known.
        requestPushUrl(pushUrl) {
            startMicStream(joinMicBroadId, it)
        }
        // The audio state query repeats while the socket stays connected. hideJoinMicUser cancels
        // it.
        BroadMicAudio.queryStateUntil(mView.activity) {
            isSocketConnected()
        }
    }

    override fun hideJoinMicUser(pushUrl: String?) {
        // No co-host is linked, so there is nothing to tear down.
        if (micChecker.isTargetZero()) {
            return
        }
        super.hideJoinMicUser(pushUrl)

        XLog.logDebugTagged("RoomLivePresenter", "onMicDisconnect.")
        micChecker.setTargetId(0L)

        micListModel.addObserver(micObserver)
        // Resyncs the cache with the current queue. The returned change flag is ignored, because
        // handleMicChange runs either way.
        micObserver.updateMicList(micListModel.micList)
        MLiveLog.log("onMicDisconnect.hasMicU=${micObserver.hasMicU}")

        handleMicChange(pushUrl, micObserver.hasMicU)

        BroadMicAudio.cancelStateQuery(mView.activity)
    }

    /**
     * Always leaves the current channel first. If queued mic users exist, it rejoins a channel
     * without remote video. Otherwise it returns to publishing the first push URL and restarts
     * direct CDN streaming.
     */
    private fun handleMicChange(pushUrl: String?, hasMicU: Boolean) {
        agoraEngine.leaveChannel()
        if (hasMicU) {
            requestPushUrl(pushUrl) {
                startMicStreamOnly(it)
            }
        } else {
            agoraEngine.setupPublish(liveContext.getFirstPushUrl())
            agoraEngine.clearLocalView()
            liveContext.clearChannels()
            roomView.roomVideoPreview.hideControls()

            requestPushUrl(pushUrl) {
                resumeMicStream(it)
            }
        }
    }

    /**
     * Copies the join-mic fields into the local room info before calling showJoinMicUser, which
     * reads them from there. An id of 0 or less takes the disconnect path.
     */
    private fun fetchJoinMicInfo() {
        roomModel.fetchRoomInfo(roomView.roomId)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<FRoomInfo>().apply {
                onSuccess { roomInfo ->
                    val broadInfo = roomInfo.broad
                    if (broadInfo.joinMicBroadId > 0) {
                        roomView.roomInfo.broad.apply {
                            joinMicBroadId = broadInfo.joinMicBroadId
                            joinMicPullUrl = broadInfo.joinMicPullUrl
                            joinMicNick = broadInfo.joinMicNick
                        }
                        showJoinMicUser(broadInfo.pushUrl)
                    } else {
                        hideJoinMicUser(broadInfo.pushUrl)
                    }
                }
            })
    }

    /**
     * A non-empty pushUrl is passed to the callback synchronously. Otherwise the stream URL is
     * fetched with RetryCount(3) and delivered on the main thread. A final error shows the
     * interrupted dialog.
     */
    private fun requestPushUrl(pushUrl: String?, callback: (String) -> Unit) {
        if (!pushUrl.isNullOrEmpty()) {
            callback.invoke(pushUrl)
        } else {
            (LiveModel.getInstance()
                .getStreamUrl(roomView.roomId, 1) as Observable<String>)
                .retryWhen(RetryCount(3))
                .lifeOnMain(this)
                .subscribe(CallObserverImpl<String>().apply {
                    onSuccess(callback)
                    onError(Codes.all()) { code, msg ->
                        showJoinMicError(code, msg)
                    }
                })
        }
    }

    /**
     * A positive micBroadId binds the co-host's remote video with controls shown. The -1 from
     * startMicStreamOnly hides the controls and passes a null view. The URL is stored under the
     * channel so onJoinChannelSuccess can find it via getPushUrl.
     */
    private fun startMicStream(micBroadId: Long, url: String) {
        agoraEngine.clearLocalView()
        roomView.roomVideoPreview.apply {
            if (micBroadId > 0) {
                showControls()
                agoraEngine.setupRemoteVideo(getOTextureView(), micBroadId.toInt())
            } else {
                hideControls()
                agoraEngine.setupRemoteVideo(null, micBroadId.toInt())
            }
        }
        //加入频道
        val userId = FUser.getUserId()
        val channel = AgoraUtils.buildChannelId(userId, micBroadId)
        liveContext.setChannel(channel, url)

        agoraEngine.joinChannel(channel, userId.toInt(), true)
    }

    private fun showJoinMicError(code: Int, msg: String?) {
        RoomDialogs.showLiveInterruptedDialog(mView.activity,
            msg ?: ""
        )
    }

    private fun startMicStreamOnly(it: String) {
        startMicStream(-1, it)
    }

    private fun resumeMicStream(it: String) {
        //重新以直播推流方式连接主播
        agoraEngine.stopDirectCdnStreaming()
        // Stopping before starting makes this a restart, even if CDN streaming was already
        // running.
        agoraEngine.startDirectCdnStreaming(it)
    }

    /**
     * Resets the mic link state and ends the session on the backend. On success it immediately
     * starts a new one through startLive2 and resets the gift dialog.
     */
    private fun stopLive2() {
        liveReport.stopReporting()
        micChecker.reset()
        (LiveModel.getInstance()
            .stopLive(roomView.roomId, roomView.liveType2) as Observable<LiveStop>)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<LiveStop>().apply {
                onSuccess { _ ->
                    startLive2(::showStartError)
                    mView.activity.resetGiftDialog()
                }
                onError(Codes.all()) { code, msg ->
                    showStopError(code, msg)
                }
            })
    }

    /**
     * Wires the open-live view: close marks the activity ready, open starts the live with a toast
     * on error, and beauty opens the face dialog. Saved mic and in-ear volumes are applied before
     * the local preview starts.
     */
    fun setupPreview() {
        roomView.roomVideoPreview
            .apply {
                hideControls()
                setupOpenLive { openVew ->
                    openVew.apply {
                        closeIv.setSafeClickListener {
                            mView.activity.markReady()
                        }
                        openLiveIv.setSafeClickListener {
                            startLive2 { _, errMsg ->
                                ToastUtils.showIgnoringTokenError(errMsg)
                            }
                        }
                        openBeautyIv.setSafeClickListener {
                            FaceUnityModel.getOrCreate(mView.activity)
                                .showDialog()
                        }
                    }

                }
            }

        agoraEngine.enableVideo(true)
        ConnectMicSettingDialog.getOrCreate(mView.activity).apply {
            agoraEngine.setMicVolume(getMicVolume())
            agoraEngine.setInEarMonitoringVolume(getEarVolume())
        }
        agoraEngine.setupLocalVideo(roomView.roomVideoPreview.getMTextureView(), 0)
        agoraEngine.startPreview()
        // 直播预览时不显示侧边栏
        roomView.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * On success the backend's room id replaces the local one before the room info is reloaded. An
     * empty error message is replaced by the default network text.
     */
    fun startLive2(onStartError: (
        code: Int,
        msg: String
    ) -> Unit) {


        //通知后台开通直播
        (LiveModel.getInstance().startLive(roomView.roomId.toString()) as Observable<Long>)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<Long>().apply {
                onSuccess { roomId ->
                    roomView.roomVideoPreview.hideOpenLiveView()
                    roomView.roomInfo.room.roomId = roomId
                    loadRoomInfo(mView.activity.getCurrentItem())
                }
                onError(Codes.all()) { code, msg ->
                    onStartError(
                        code, if (msg.isNullOrEmpty()) "网络不给力，请检查网络配置" else msg
                    )
                }
            })
    }

    private fun showStopError(code: Int, msg: String?) {
        RoomDialogs.showLiveInterruptedDialog(
            mView.activity, if (msg.isNullOrEmpty()) "网络不给力，请检查网络配置"
            else msg
        )
    }

    private fun showStartError(code: Int, msg: String) {
        RoomDialogs.showLiveInterruptedDialog(mView.activity, msg)
    }

    /**
     * Clears the view, stops the preview while face preprocessing is paused, and only then
     * destroys the engine.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        agoraEngine.clearLocalView()
        FaceUnityModel.getOrCreate(mView.activity)
            .runWithPreprocessingPaused {
                agoraEngine.stopPreview()
            }
        agoraEngine.destroy()
    }

    override fun onViewCreate() {
        super.onViewCreate()
        // The engine must exist before the frame observer is registered and the preview is set up,
        // since both use it.
        agoraEngine.ensureEngine()
        FaceUnityModel.getOrCreate(mView.activity)
            .registerVideoFrameObserver(agoraEngine)
        setupPreview()
        // Reads "state" (0 when absent) from this converter. A state of 1 refetches the join-mic
        // info, unless consumeFirst returns true.
        FRoom.createConverter("ASocket001")
            .parseInt("state", 0)
            .setSuccessCallback { state ->
                if (state == 1 && !micChecker.consumeFirst()) {
                    fetchJoinMicInfo()
                }
            }
            .subscribeOn(this)
    }
}
