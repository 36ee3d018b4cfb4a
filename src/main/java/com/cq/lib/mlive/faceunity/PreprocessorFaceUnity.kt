package com.cq.lib.mlive.faceunity

import com.faceunity.nama.FURenderer
import io.agora.base.VideoFrame

/**
 * Beauty preprocessing of captured frames. The renderer is set up through the listener on the
 * first frame after a (re)start, on the capture thread, and released when processing is switched
 * off; while on, each frame goes through it. Frames keep flowing to the engine either way.
 */
class PreprocessorFaceUnity {

    interface SurfaceViewListener {
        fun onSurfaceCreated()
        fun onSurfaceDestroyed()
    }

    /** Register this on the engine to receive the captured frames. */
    val agoraVideoFrameObserver = FaceUnitVideoFrameObserver(this)

    private var surfaceViewListener: SurfaceViewListener? = null

    @Volatile
    private var enabled = true

    /** True while the renderer is set up for the current run. */
    @Volatile
    private var surfaceCreated = false

    fun setSurfaceViewListener(listener: SurfaceViewListener?) {
        surfaceViewListener = listener
    }

    /**
     * Switching off releases the renderer; switching on sets it up again on the next frame.
     */
    @Synchronized
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled && surfaceCreated) {
            surfaceCreated = false
            surfaceViewListener?.onSurfaceDestroyed()
        }
    }

    /** Switches processing back on after setEnabled(false). */
    fun restart() {
        setEnabled(true)
    }

    /**
     * Called for every captured frame; returns true so the engine sends the frame on.
     */
    @Synchronized
    fun processFrame(videoFrame: VideoFrame): Boolean {
        if (enabled && !surfaceCreated) {
            surfaceCreated = true
            surfaceViewListener?.onSurfaceCreated()
        }
        if (enabled) {
            FURenderer.getInstance().renderFrame(videoFrame.buffer)
        }
        return true
    }
}
