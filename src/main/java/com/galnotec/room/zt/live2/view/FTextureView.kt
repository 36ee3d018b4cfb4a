/*
 * Scales and centers its content to cover the whole view, cropping any overflow, once the
 * content's pixel size arrives through applySize. An inner listener stays registered on the base
 * class and forwards every surface callback to the caller's listener, if one is set. The matrix is
 * rebuilt when the content size is set, when the view is resized and when the surface becomes
 * available.
 */
package com.galnotec.room.zt.live2.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView

class FTextureView(
    context: Context,
    attrs: AttributeSet?
) : TextureView(context, attrs) {

    var viewWidth = 0

    var viewHeight = 0

    init {
        super.setSurfaceTextureListener(InnerSurfaceTextureListener())
    }

    private var surfaceListener: SurfaceTextureListener? = null

    private fun setSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        updateTransform()
    }

    /**
     * Replaces only the forwarding target, so the inner listener stays installed.
     */
    override fun setSurfaceTextureListener(listener: SurfaceTextureListener?) {
        this.surfaceListener = listener
    }

    override fun getSurfaceTextureListener(): SurfaceTextureListener? {
        return surfaceListener
    }

    // 按内容尺寸居中裁剪铺满整个视图
    private fun updateTransform() {
        if (!isAvailable) return
        val videoW = this.viewWidth.toFloat()
        val videoH = this.viewHeight.toFloat()
        if (videoW <= 0 || videoH <= 0) return

        // Example: a 1080x1920 view with 640x480 content gives dx 1.6875 and dy 4. The larger
        // value, 4, makes the content 2560x1920, which fills the height and crops the sides.
        val dx = width / videoW
        val dy = height / videoH
        val matrix = Matrix()
        // Pre-operations apply the scale first. It undoes the default stretch to the view,
        // bringing the content back to its native size, which the translation then centers.
        matrix.preTranslate((width - videoW) / 2, (height - videoH) / 2)
        matrix.preScale(videoW / width, videoH / height)
        val maxScale: Float
        if (dx < dy) {
            maxScale = dy
            matrix.postScale(maxScale, maxScale, width / 2f, height / 2f)
        } else {
            maxScale = dx
            matrix.postScale(maxScale, maxScale, width / 2f, height / 2f)
        }

        setTransform(matrix)
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTransform()
    }

    inner class InnerSurfaceTextureListener : SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            surfaceListener?.onSurfaceTextureAvailable(surface, width, height)
            // Needed because earlier calls returned early while the surface was unavailable.
            updateTransform()
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            surfaceListener?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // With no caller listener, returning true lets TextureView release the SurfaceTexture.
            return surfaceListener?.onSurfaceTextureDestroyed(surface) ?: true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            surfaceListener?.onSurfaceTextureUpdated(surface)
        }

    }

    companion object {

        fun TextureView.applySize(width: Int, height: Int) {
            // Other TextureView types are ignored, so callers may pass any preview texture view.
            if (this !is FTextureView) return
            setSize(width, height)
        }

    }

}
