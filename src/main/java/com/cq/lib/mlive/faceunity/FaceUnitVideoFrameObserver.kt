/*
 * Hooks into the Agora video pipeline in read-write mode and hands only locally captured frames to
 * PreprocessorFaceUnity. Frames before encoding, frames from media players and frames for
 * rendering return false and are not touched. Rotation and mirroring are both reported as not
 * applied.
 */
package com.cq.lib.mlive.faceunity

import io.agora.base.VideoFrame
import io.agora.rtc2.video.IVideoFrameObserver

/**
 * @功能:视频预处理回调
 */
class FaceUnitVideoFrameObserver(private val preprocessor: PreprocessorFaceUnity) :
    IVideoFrameObserver {
    override fun getVideoFormatPreference() = IVideoFrameObserver.VIDEO_PIXEL_DEFAULT

    override fun getRotationApplied(): Boolean {
        return false
    }

    override fun getMirrorApplied(): Boolean {
        return false
    }

    override fun onCaptureVideoFrame(sourceType: Int, videoFrame: VideoFrame): Boolean {
        // Returns the result of processFrame unchanged, so the preprocessor alone decides the
        // outcome for each captured frame.
        return preprocessor.processFrame(videoFrame)
    }

    override fun onPreEncodeVideoFrame(sourceType: Int, videoFrame: VideoFrame?): Boolean {
        return false
    }

    override fun onMediaPlayerVideoFrame(
        videoFrame: VideoFrame?,
        mediaPlayerId: Int
    ): Boolean {
        return false
    }

    override fun onRenderVideoFrame(
        channelId: String?,
        uid: Int,
        videoFrame: VideoFrame?
    ): Boolean {
        return false
    }

    override fun getVideoFrameProcessMode(): Int =
        IVideoFrameObserver.PROCESS_MODE_READ_WRITE

    override fun getObservedFramePosition(): Int {
        return 1
    }

}
