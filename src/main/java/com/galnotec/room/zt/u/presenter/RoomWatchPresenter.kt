/*
 * Runs live room viewing, either pulling the stream through PlayerSdk or, for voice mic rooms,
 * joining the Agora channel after mic permission is granted. connectSocket picks the path from
 * roomInfo. applyVideoDirection is called by the player's direction listener and by mini view
 * attach and detach, and it decides which TextureView the player draws into. showMiniRoom hands
 * the detached PlayerSdk to RoomMini and records whether it was taken, so onDestroy releases the
 * player only while this presenter still owns it. micReport runs during mic sessions, and onStop
 * stops it and tears down the Agora engine.
 */
package com.galnotec.room.zt.u.presenter

import android.view.TextureView
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.mlive.events.IAgoraEvent
import com.cq.library.permission.PName
import com.cq.library.permission.PPermissions
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.main.UserHostBean
import com.galnotec.live.room.chat.parse.SocketIOPresenter
import com.galnotec.live.room.live.StopLivePage
import com.galnotec.live.room.live.stoplive.stopliveuser.StopLiveParams
import com.galnotec.room.zt.base.content.RoomDialogs
import com.galnotec.room.zt.live2.model.BroadMicAudio
import com.galnotec.room.zt.live2.model.MicReport
import com.galnotec.room.zt.live2.model.MicVoiceContext
import com.galnotec.room.zt.live2.view.FTextureView
import com.galnotec.room.zt.u.IRoomWatchView
import com.galnotec.room.zt.u.mini.RoomMini
import com.galnotec.room.zt.u.mini.RoomMiniData
import com.galnotec.room.zt.u.player.PlayerSdk
import com.galnotec.room.zt.u.player.VideoDirection
import org.json.JSONObject

/**
 * 跟直播间观看有关
 */
class RoomWatchPresenter(roomView: IRoomWatchView) : SocketIOPresenter<IRoomWatchView>(
    roomView
) {

    /**
     * The lambda builds a VoiceOffMic payload for the current user with isSelf set to 1; MicReport
     * decides when it is called.
     */
    private val micReport = MicReport {
        //自动关麦
        val data = JSONObject()
        data.putOpt("isSelf", 1)
        data.putOpt("userId", FUser.getUserId())
        roomView.activity.sendMessage("VoiceOffMic", data.toString())
    }

    val playerSdk = PlayerSdk()

    /**
     * Becomes true only when RoomMini reports holding the very PlayerSdk instance given to it.
     */
    private var playerHandedToMini = false

    init {
        agoraEngine.addEventListener(AgoraEvent(this))
        // Every orientation change from the player moves it onto the matching TextureView.
        playerSdk.setDirectionListener {
            applyVideoDirection(it)
        }
    }

    override fun onRoomTick(roomId: Long, userId: Long, time: Int) {
        RoomDialogs.showOfficialActivityDialog(this, roomId)
    }

    override fun onDestroy() {
        // A room with roomType2 of 4 sends a mic-off message for the current user if they are
        // still seated.
        if (view.roomType2 == 4 && micListModel.isSelfOnMic()) {
            view.activity.socketSender.sendMicOff(FUser.getUserId())
        }
        if (!playerHandedToMini) {
            playerSdk.release()
        }
        super.onDestroy()
    }

    override fun onPageChanged(position: Int) {
        super.onPageChanged(position)
        loadRoomInfo(position)
    }

    override fun connectSocket() {
        RoomHSAnnV2.reportRoomVisit()
        val roomInfo = view.roomInfo
        // A room that is not live shows the stop page and neither connects the socket nor starts
        // playback.
        if (roomInfo.isNotLiving()) {
            showStopLivePage()
            return
        }
        super.connectSocket()
        val onVoiceMic = roomInfo.broad.isOnVoiceMic()
        if (onVoiceMic) {
            // 音频连麦开关状态
            val mic = micListModel.micList
                .find { FUser.isTargetUser(it.userId) && it.type == 1 }
            if (mic != null) {
                val c = MicVoiceContext.getOrCreate(view.activity)
                c.selfMicOpen = mic.isSpeaking()
                c.ownerMicOpen = !mic.isVoiceOff()
            }
            requestMicPermission()
        } else {
            // Either a mic connect room or a horizontal live room makes the preview horizontal;
            // the later size callback still sets the real direction.
            val hasMic = roomInfo.broad.isMicConnectRoom() || roomInfo.room.isLiveHorizontal()
            view.roomVideoPreview.setHorizontal(hasMic)
            val pullUrl = roomInfo.broad.pullUrl
            playerSdk.play(pullUrl)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        micReport.stopReporting()
        // The channel is left before the engine is destroyed.
        agoraEngine.leaveChannel()
        agoraEngine.destroy()
    }

    override fun onViewCreate() {
        super.onViewCreate()
        FRoom.createConverter("ASocket001")
            .parseInt("state", 0)
            .setSuccessCallback {
                // Only a state of 1 sends the pending mic audio state; a missing field parses as 0
                // and does nothing.
                if (it == 1) {
                    BroadMicAudio.sendPendingState(view.activity)
                }
            }
            .subscribeOn(this)

        // Reapplying the current direction moves the player to whichever surface is now showing;
        // UNKNOWN returns early and attaches nothing.
        view.miniView.setOnAttachedListener { applyVideoDirection(playerSdk.direction) }
        view.miniView.setOnDetachedListener { applyVideoDirection(playerSdk.direction) }
    }

    /**
     * 申请麦克风权限, 授权后加入连麦频道
     */
    private fun requestMicPermission() {
        PPermissions.create(mView.activity)
            .setNames(
                PName.recording("主播连麦")
            ).setOnGranted {
                // The mini window and the pull player are released first, so the preview's
                // TextureView serves only the remote Agora video.
                view.miniView.release()
                playerSdk.release()
                val videoPreview = mView.roomVideoPreview
                videoPreview.hideControls()
                agoraEngine.ensureEngine()
                agoraEngine.joinChannel(view.roomId.toString(), FUser.getUserId().toInt(), false)
                // The remote video uid is the room id as an Int, while the user joins with their
                // own id.
                agoraEngine.setupRemoteVideo(videoPreview.getMTextureView(), view.roomId.toInt())
                micReport.startReporting(view.roomId)
            }.setOnDenied {
                // On denial the activity is still marked ready, so it does not wait on the mic
                // path.
                view.activity.markReady()
            }.retry()
    }

    private class AgoraEvent(private val presenter: RoomWatchPresenter) : IAgoraEvent {
        override fun onUserOffline(uid: Int, reason: Int) {
            //远端用户断线
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            //远端用户加入
        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            //加入声网频道成功
            val c = MicVoiceContext.getOrCreate(presenter.view.activity)
            val voiceEnabled = c.voiceEnabled
            presenter.agoraEngine.muteAllRemoteAudio(!voiceEnabled)
            // Local audio stays muted unless both the user's own mic and the owner's mic switch
            // are open.
            presenter.agoraEngine.muteLocalAudio(!c.selfMicOpen || !c.ownerMicOpen)

        }

        override fun onLeaveChannel() {

        }
    }


    /**
     * The current user got a mic seat: the on-mic report runs while seated.
     */
    fun onSelfOnMic() {
        micReport.startReporting(view.roomId)
    }

    /**
     * The current user left the mic seat: the report stops and the local mic is muted.
     */
    fun onSelfOffMic() {
        micReport.stopReporting()
        agoraEngine.muteLocalAudio(true)
    }

    /**
     * Switches back from Agora to the pull stream: it leaves the channel without destroying the
     * engine, forces a non-horizontal preview, and play reuses the player or creates a new one
     * after release.
     */
    fun resetToPullStream() {
        agoraEngine.leaveChannel()
        micReport.stopReporting()
        view.roomVideoPreview.setHorizontal(false)

        val pullUrl = view.roomInfo.broad.pullUrl
        playerSdk.play(pullUrl)
    }

    /**
     * 未开播时显示停播页
     */
    fun showStopLivePage() {
        val activity = view.activity
        val params = StopLiveParams.fromRoomInfo(activity.roomInfo)
        // When the mini window is attached, the stop page params go onto its parent view rather
        // than launching a page.
        if (activity.miniView.getAttached()) {
            val parent = activity.miniView.parent as View
            StopLivePage.setParams(parent, params)
        } else {
            StopLivePage.launch(activity, params)
        }
        activity.markReady()
    }

    fun handleHostUpdate(hostBean: UserHostBean) {
        // An update naming the current broadcaster is ignored; otherwise the room is refetched for
        // the page index captured now.
        if (hostBean.userId == view.broadId2) return
        val frameIndex = view.activity.currentItem
        roomModel.fetchRoomInfo(view.roomId)
            .lifeOnMain(this)
            .subscribe(FRoomObserver(false, frameIndex))
    }

    private fun applyVideoDirection(direction: VideoDirection) {
        val videoPreview = view.roomVideoPreview
        val miniView = view.miniView
        val textureView: TextureView
        // Example: HORIZONTAL with the mini window attached uses its landscape layout and texture;
        // VERTICAL without it hides controls and sizes the preview texture to 540x960.
        when (direction) {
            VideoDirection.HORIZONTAL -> {
                if (miniView.getAttached()) {
                    miniView.setLandscapeLayout()
                    textureView = miniView.getMTextureView()
                } else {
                    videoPreview.showControls()
                    textureView = videoPreview.getMTextureView()
                }
            }

            VideoDirection.VERTICAL -> {
                if (miniView.getAttached()) {
                    miniView.setPortraitLayout()
                    textureView = miniView.getMTextureView()
                } else {
                    videoPreview.hideControls()
                    textureView = videoPreview.getMTextureView()
                    with(FTextureView) { textureView.applySize(540, 960) }
                }
            }

            else -> {
                return
            }
        }
        playerSdk.attachView(textureView)
    }

    /**
     * 显示小窗
     */
    fun showMiniRoom() {
        // For roomType2 of 3 the room's name and cover are used, otherwise the broadcaster's
        // nickname and medium avatar.
        val isOfficial = view.roomType2 == 3
        val roomInfo = view.roomInfo
        val roomId = view.roomId
        val name = if (isOfficial) roomInfo.room.roomName else roomInfo.broad.nickName
        val cover = if (isOfficial) roomInfo.room.mobileRoomCover
        else ImageUrlConstants.getAvatarMediumUrl(roomInfo.broad.avatar)
        val roomType = view.roomType2
        val online = view.topHolder.onlineNumView.onlineNum
        val socketModel = socketModel
        val model = socketModel
        // detach clears the direction listener, so this presenter's applyVideoDirection no longer
        // follows the handed-over player.
        val sdk = playerSdk.detach()
        val context = MicVoiceContext.getOrCreate(view.activity)
        val d = RoomMiniData(roomId, name, cover, roomType, online, model, sdk, context)
        RoomMini.show(d)
        // Without a mini container nothing holds the player, so onDestroy still releases it.
        playerHandedToMini = RoomMini.getPlayerSdk() === sdk
    }

}
