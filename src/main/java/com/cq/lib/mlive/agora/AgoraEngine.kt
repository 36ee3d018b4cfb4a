/*
 * Wraps one Agora RtcEngine for live video. Each public method, annotated for the main thread,
 * only queues a task on AgoraThread, and that task calls a private companion helper. The helpers
 * share the nullable rtcEngine field: if it is null they log through logEngineNotRunning and
 * return, otherwise they make the engine call and log its integer return code without acting on
 * it. rtcEngine is set only by ensureEngine and cleared by destroy, so a task that runs outside
 * that window only logs. IAgoraEvent listeners are kept in RtcEngineEventHandler, which
 * createEngineConfig installs as the event handler.
 */
package com.cq.lib.mlive.agora

import android.view.View
import androidx.annotation.MainThread
import com.cq.lib.mlive.MLiveLog
import com.cq.lib.mlive.events.IAgoraEvent
import com.cq.lib.mlive.thread.AgoraThread
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.DirectCdnStreamingMediaOptions
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.live.LiveTranscoding
import io.agora.rtc2.video.CameraCapturerConfiguration
import io.agora.rtc2.video.IVideoFrameObserver
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

class AgoraEngine(private val params: AgoraEngineParams) {

    /**
     * The helpers take the engine as a parameter, because a companion may read and write the
     * class's private rtcEngine. Every one of them is called only from inside an
     * AgoraThread.execute block in this class.
     */
    companion object {
        /**
         * The volume is passed to adjustPlaybackSignalVolume unchanged, with no range check here.
         */
        private fun doAdjustPlaybackVolume(engine: AgoraEngine, volume: Int) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("adjustPlaybackSignalVolume($volume)")
                return
            }
            val ret = rtcEngine.adjustPlaybackSignalVolume(volume)
            MLiveLog.log("adjustPlaybackSignalVolume($volume).ret: $ret")
        }

        /**
         * Listeners are cleared before the static RtcEngine.destroy, so no IAgoraEvent listener
         * carries over to an engine that ensureEngine creates later; addEventListener has to be
         * called again. This helper does not null rtcEngine; destroy does that afterwards in the
         * same task.
         */
        private fun doDestroyEngine() {
            RtcEngineEventHandler.listeners.clear()
            // 销毁Engine实例
            RtcEngine.destroy()
            MLiveLog.log("RtcEngine.destroy().end")
        }

        private fun doEnableEarMonitoring(engine: AgoraEngine, enabled: Boolean) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("enableInEarMonitoring($enabled)")
                return
            }
            val ret = rtcEngine.enableInEarMonitoring(enabled)
            MLiveLog.log("enableInEarMonitoring($enabled).ret: $ret")
        }

        /**
         * Joins as a broadcaster with a null token and subscribes to all remote audio and video.
         * The microphone track is always published, and publish decides only the camera track;
         * publish=false, for example, joins with sound but no video.
         */
        private fun doJoinChannel(engine: AgoraEngine, channelId: String, userId: Int, publish: Boolean) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("joinChannel($channelId,$userId,$publish)")
                return
            }

            val options = ChannelMediaOptions(Constants.CLIENT_ROLE_BROADCASTER)
            options.autoSubscribeAudio = true
            options.autoSubscribeVideo = true
            options.publishCameraTrack = publish
            options.publishMicrophoneTrack = true

            val ret = rtcEngine.joinChannel(null, channelId, userId, options)
            MLiveLog.log("joinChannel($channelId,$userId,$publish).ret: $ret")
        }

        private fun doLeaveChannel(engine: AgoraEngine) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("leaveChannel()")
                return
            }
            val ret = rtcEngine.leaveChannel()
            MLiveLog.log("leaveChannel().ret: $ret")
        }

        private fun doMuteAllRemoteAudio(engine: AgoraEngine, muted: Boolean) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("muteAllRemoteAudioStreams($muted)")
                return
            }
            val ret = rtcEngine.muteAllRemoteAudioStreams(muted)
            MLiveLog.log("muteAllRemoteAudioStreams($muted).ret: $ret")
        }

        private fun doMuteLocalAudio(engine: AgoraEngine, muted: Boolean) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("muteLocalAudioStream($muted)")
                return
            }
            val ret = rtcEngine.muteLocalAudioStream(muted)
            MLiveLog.log("muteLocalAudioStream($muted).ret: $ret")
        }

        private fun doMuteRecordingSignal(engine: AgoraEngine, muted: Boolean) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("muteRecordingSignal($muted)")
                return
            }
            val ret = rtcEngine.muteRecordingSignal(muted)
            MLiveLog.log("muteRecordingSignal($muted).ret: $ret")
        }

        private fun doRegisterVideoFrameObserver(engine: AgoraEngine, observer: IVideoFrameObserver) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("registerVideoFrameObserver()")
                return
            }
            val ret = rtcEngine.registerVideoFrameObserver(observer)
            MLiveLog.log("registerVideoFrameObserver().ret: $ret")
        }

        /**
         * Applies again, to the direct CDN path, the same encoder config and stereo music profile
         * that createEngine already set, building a fresh VideoEncoderConfiguration. Both return
         * codes are only logged, so a failed video config does not stop the audio config.
         */
        private fun doSetDirectCdnConfig(engine: AgoraEngine) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("setDirectCdnConfig()")
                return
            }
            val videoConfigRet = rtcEngine.setDirectCdnStreamingVideoConfiguration(engine.createEncoderConfig())
            MLiveLog.log("setDirectCdnStreamingVideoConfiguration().ret: $videoConfigRet")
            val audioConfigRet = rtcEngine.setDirectCdnStreamingAudioConfiguration(Constants.AUDIO_PROFILE_MUSIC_STANDARD_STEREO)
            MLiveLog.log("setDirectCdnStreamingAudioConfiguration().ret: $audioConfigRet")
        }

        private fun doSetInEarMonitoringVolume(engine: AgoraEngine, volume: Int) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("setInEarMonitoringVolume($volume)")
                return
            }
            val ret = rtcEngine.setInEarMonitoringVolume(volume)
            MLiveLog.log("setInEarMonitoringVolume($volume).ret: $ret")
        }

        /**
         * RENDER_MODE_HIDDEN scales the video to fill the view and crops the overflow.
         * clearLocalView sends a null view with uid 0 here to unbind the preview.
         */
        private fun doSetupLocalVideo(engine: AgoraEngine, view: View?, uid: Int) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("setupLocalVideo($view,$uid)")
                return
            }
            val ret = rtcEngine.setupLocalVideo(VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, uid))
            MLiveLog.log("setupLocalVideo($view,$uid).ret: $ret")
        }

        private fun doSetupRemoteVideo(engine: AgoraEngine, view: View?, uid: Int) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("setupRemoteVideo($view,$uid)")
                return
            }
            val ret = rtcEngine.setupRemoteVideo(VideoCanvas(view, Constants.RENDER_MODE_HIDDEN, uid))
            MLiveLog.log("setupRemoteVideo($view,$uid).ret: $ret")
        }

        /**
         * A new DirectCdnStreamingEventHandler is made for each start, so this stream's state and
         * stats callbacks are logged. Microphone and camera are both published, whatever publish
         * flag an earlier joinChannel used.
         */
        private fun doStartDirectCdnStreaming(engine: AgoraEngine, url: String) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("startDirectCdnStreaming($url)")
                return
            }
            val options = DirectCdnStreamingMediaOptions()
            options.publishMicrophoneTrack = true
            options.publishCameraTrack = true
            val ret = rtcEngine.startDirectCdnStreaming(DirectCdnStreamingEventHandler(), url, options)
            MLiveLog.log("startDirectCdnStreaming($url).ret: $ret")
        }

        private fun doStartPreview(engine: AgoraEngine) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("startPreview()")
                return
            }
            val ret = rtcEngine.startPreview()
            MLiveLog.log("startPreview().ret: $ret")
        }

        private fun doStartRtmpStream(engine: AgoraEngine, url: String, transcoding: LiveTranscoding) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("startRtmpStreamWithTranscoding($url)")
                return
            }
            val ret = rtcEngine.startRtmpStreamWithTranscoding(url, transcoding)
            MLiveLog.log("startRtmpStreamWithTranscoding($url).ret: $ret")
        }

        /**
         * The only place rtcEngine gets a non-null value. A second call while an engine exists
         * does nothing, so createEngine's setup is not re-run; after destroy, it builds a fresh
         * engine.
         */
        private fun doEnsureEngine(engine: AgoraEngine) {
            if (engine.rtcEngine == null)
                engine.rtcEngine = engine.createEngine()
        }

        private fun doStopDirectCdnStreaming(engine: AgoraEngine) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("startDirectCdnStreaming()")
                return
            }
            val ret = rtcEngine.stopDirectCdnStreaming()
            MLiveLog.log("stopDirectCdnStreaming().ret: $ret")
        }

        private fun doStopPreview(engine: AgoraEngine) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("stopPreview()")
                return
            }
            val ret = rtcEngine.stopPreview()
            MLiveLog.log("stopPreview.ret: $ret")
        }

        private fun doStopRtmpStream(engine: AgoraEngine, url: String) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("stopRtmpStream($url)")
                return
            }
            val ret = rtcEngine.stopRtmpStream(url)
            MLiveLog.log("stopRtmpStream($url).ret: $ret")
        }

        private fun doSwitchCamera(engine: AgoraEngine) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("switchCamera()")
                return
            }
            val ret = rtcEngine.switchCamera()
            MLiveLog.log("switchCamera().ret: $ret")
        }

        private fun doUpdateRtmpTranscoding(engine: AgoraEngine, transcoding: LiveTranscoding) {
            val rtcEngine = engine.rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("updateRtmpTranscoding()")
                return
            }
            val ret = rtcEngine.updateRtmpTranscoding(transcoding)
            MLiveLog.log("updateRtmpTranscoding().ret: $ret")
        }

        /**
         * The listener is added only when contains, which uses equals, finds no match, so
         * registering the same object twice still gives one entry in the shared list.
         */
        private fun registerListener(event: IAgoraEvent) {
            val listeners = RtcEngineEventHandler.listeners
            if (!listeners.contains(event))
                listeners.add(event)
        }
    }

    /**
     * Null before ensureEngine has run and after destroy. It is read and written only inside
     * AgoraThread tasks, which is where every null check happens.
     */
    private var rtcEngine: RtcEngine? = null

    private fun createEngine(): RtcEngine {
        // Every setting below is applied before enableVideo and enableAudio, and none of their
        // return codes is checked.
        val rtcEngine = RtcEngine.create(createEngineConfig())

        // 开启超低延时直播
        rtcEngine.setParameters(
            "{" +
                    "\"lowLatency\":true," +
                    "\"che.video.keyFrameInterval\":1," +
                    "\"che.audio.stereo.capture\":true" +
                    "}"
        )

        rtcEngine.setVideoEncoderConfiguration(createEncoderConfig())
        rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_STANDARD_STEREO)
        // Capture runs at 540x960 and 15 fps (createCameraConfig), while the encoder targets
        // 540x960 at 20 fps and 1500 Kbps (createEncoderConfig).
        rtcEngine.setCameraCapturerConfiguration(createCameraConfig())

        // setDirectCdnConfig later applies these same two values again.
        rtcEngine.setDirectCdnStreamingVideoConfiguration(createEncoderConfig())
        rtcEngine.setDirectCdnStreamingAudioConfiguration(Constants.AUDIO_PROFILE_MUSIC_STANDARD_STEREO)

        rtcEngine.enableVideo()
        rtcEngine.enableAudio()

        return rtcEngine
    }

    @MainThread
    fun destroy() {
        // One task clears the listeners, destroys the static engine, then nulls the field, so any
        // task that reads rtcEngine afterwards only logs instead of using a destroyed engine.
        AgoraThread.execute {
            doDestroyEngine()
            rtcEngine = null
        }
    }

    @MainThread
    fun setEarMonitoringEnabled(enabled: Boolean) {
        AgoraThread.execute {
            doEnableEarMonitoring(this, enabled)
        }
    }

    private fun createCameraConfig(): CameraCapturerConfiguration {
        // Uses the front camera, capturing portrait 540x960 at 15 fps.
        return CameraCapturerConfiguration(
            CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT,
            CameraCapturerConfiguration.CaptureFormat(540, 960, 15)
        )
    }

    /**
     * The application context is used, so the engine does not hold the caller's own context, such
     * as an Activity. RtcEngineEventHandler is a single shared object and receives the events of
     * every engine this class creates.
     */
    private fun createEngineConfig(): RtcEngineConfig {
        val config = RtcEngineConfig()
        config.mAppId = params.appId
        config.mContext = params.context.applicationContext
        config.mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
        config.mAudioScenario = Constants.AUDIO_SCENARIO_GAME_STREAMING
        config.mEventHandler = RtcEngineEventHandler
        return config
    }

    /**
     * Fixed portrait 540x960 at 20 fps and 1500 Kbps, with each minimum set equal to its target.
     * Mirroring is disabled, so the encoded stream is not mirrored.
     */
    private fun createEncoderConfig(): VideoEncoderConfiguration {
        val config = VideoEncoderConfiguration()
        config.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED
        config.dimensions = VideoEncoderConfiguration.VideoDimensions(540, 960)
        config.frameRate = 20
        config.minFrameRate = 20
        config.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        config.bitrate = 1500
        config.minBitrate = 1500
        return config
    }

    @MainThread
    fun joinChannel(channelId: String, uid: Int, publish: Boolean) {
        AgoraThread.execute {
            doJoinChannel(this, channelId, uid, publish)
        }
    }

    @MainThread
    fun leaveChannel() {
        AgoraThread.execute {
            doLeaveChannel(this)
        }
    }

    /** 静音所有远程人声 **/
    @MainThread
    fun muteAllRemoteAudio(muted: Boolean) {
        AgoraThread.execute {
            doMuteAllRemoteAudio(this, muted)
        }
    }

    /** 关闭本地主播人声 **/
    @MainThread
    fun muteLocalAudio(muted: Boolean) {
        AgoraThread.execute {
            doMuteLocalAudio(this, muted)
        }
    }

    @MainThread
    fun muteRecordingSignal(muted: Boolean) {
        AgoraThread.execute {
            doMuteRecordingSignal(this, muted)
        }
    }

    @MainThread
    fun registerVideoFrameObserver(observer: IVideoFrameObserver) {
        AgoraThread.execute {
            doRegisterVideoFrameObserver(this, observer)
        }
    }

    @MainThread
    fun setDirectCdnConfig() {
        AgoraThread.execute {
            doSetDirectCdnConfig(this)
        }
    }

    @MainThread
    fun setInEarMonitoringVolume(volume: Int) {
        AgoraThread.execute {
            doSetInEarMonitoringVolume(this, volume)
        }
    }

    /**
     * 设置本地的渲染模式和视图
     * @param view 本地渲染 view
     * @param uid 用户 ID
     */
    @MainThread
    fun setupLocalVideo(view: View?, uid: Int) {
        AgoraThread.execute {
            doSetupLocalVideo(this, view, uid)
        }
    }

    @MainThread
    fun setupRemoteVideo(view: View?, uid: Int) {
        AgoraThread.execute {
            doSetupRemoteVideo(this, view, uid)
        }
    }

    @MainThread
    fun startDirectCdnStreaming(url: String) {
        AgoraThread.execute {
            doStartDirectCdnStreaming(this, url)
        }
    }

    @MainThread
    fun startPreview() {
        AgoraThread.execute {
            doStartPreview(this)
        }
    }

    @MainThread
    fun startRtmpStream(url: String, transcoding: LiveTranscoding) {
        AgoraThread.execute {
            doStartRtmpStream(this, url, transcoding)
        }
    }

    /**
     * Has to be queued before the calls that need the engine; any call whose task runs before it
     * only logs.
     */
    @MainThread
    fun ensureEngine() {
        AgoraThread.execute {
            doEnsureEngine(this)
        }
    }

    @MainThread
    fun stopDirectCdnStreaming() {
        AgoraThread.execute {
            doStopDirectCdnStreaming(this)
        }
    }

    @MainThread
    fun stopPreview() {
        AgoraThread.execute {
            doStopPreview(this)
        }
    }

    @MainThread
    fun stopRtmpStream(url: String) {
        AgoraThread.execute {
            doStopRtmpStream(this, url)
        }
    }

    @MainThread
    fun switchCamera() {
        AgoraThread.execute {
            doSwitchCamera(this)
        }
    }

    @MainThread
    fun updateRtmpTranscoding(transcoding: LiveTranscoding) {
        AgoraThread.execute {
            doUpdateRtmpTranscoding(this, transcoding)
        }
    }

    /**
     * Registering does not read rtcEngine, so a listener added while no engine exists is kept
     * until destroy clears the list.
     */
    @MainThread
    fun addEventListener(event: IAgoraEvent) {
        AgoraThread.execute {
            registerListener(event)
        }
    }

    @MainThread
    fun adjustPlaybackVolume(volume: Int) {
        AgoraThread.execute {
            doAdjustPlaybackVolume(this, volume)
        }
    }

    /** 麦克风采集音量（0-400，100 为原始音量） **/
    @MainThread
    fun setMicVolume(volume: Int) {
        // Written inline rather than through a companion helper, but with the same null check;
        // return@execute leaves only this task.
        AgoraThread.execute {
            val rtcEngine = rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("adjustRecordingSignalVolume($volume)")
                return@execute
            }
            val ret = rtcEngine.adjustRecordingSignalVolume(volume)
            MLiveLog.log("adjustRecordingSignalVolume($volume).ret: $ret")
        }
    }

    @MainThread
    fun enableVideo(enabled: Boolean) {
        // createEngine already calls enableVideo, so enabled=true on a fresh engine repeats that
        // call; false calls disableVideo.
        AgoraThread.execute {
            val rtcEngine = rtcEngine
            if (rtcEngine == null) {
                MLiveLog.logEngineNotRunning("enableVideo($enabled)")
                return@execute
            }
            val ret = if (enabled) rtcEngine.enableVideo() else rtcEngine.disableVideo()
            MLiveLog.log("enableVideo($enabled).ret: $ret")
        }
    }

    /** 以直推 CDN 方式推流到 url（不在频道内时的普通直播） **/
    @MainThread
    fun setupPublish(url: String) {
        // Queues the config task before the start task. The start does not depend on the config's
        // result, so it still runs when the config call fails.
        setDirectCdnConfig()
        startDirectCdnStreaming(url)
    }

    /** 解绑本地预览视图 **/
    @MainThread
    fun clearLocalView() {
        // Changes only the local canvas; starting and stopping the preview are separate calls.
        setupLocalVideo(null, 0)
    }
}
