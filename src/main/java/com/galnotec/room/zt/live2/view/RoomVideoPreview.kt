/*
 * Holds either a RoomVideoPreviewLive or a RoomVideoPreviewWatch, chosen once at construction from
 * whether the room activity is live, and routes each call to the one it built. That preview is
 * always child 0. An open-live overlay can be added as a later child and removed again. Calls that
 * apply to only one mode either do nothing or throw in the other mode.
 */
package com.galnotec.room.zt.live2.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.galnotec.room.zt.getRoomActivity

class RoomVideoPreview(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    fun interface RoomOpenLiveViewGen {
        fun accept(view: RoomOpenLiveView)
    }

    /**
     * Fixed at construction. It is false when the context has no room activity, which builds the
     * watch preview.
     */
    private val live: Boolean = context.getRoomActivity()?.isLive() ?: false

    init {
        val view = if (live) {
            RoomVideoPreviewLive(context, null)
        } else {
            RoomVideoPreviewWatch(context, null)
        }
        addView(view)
    }

    /**
     * The cast assumes child 0 is the preview added in init. Calling the getter for the other mode
     * throws ClassCastException.
     */
    private fun getLivePreview(): RoomVideoPreviewLive {
        return getChildAt(0) as RoomVideoPreviewLive
    }

    private fun getOpenLiveView(): RoomOpenLiveView? {
        getChildCount().let { len ->
            for (i in 0 until len) {
                val view = getChildAt(i)
                if (view is RoomOpenLiveView) {
                    return view
                }
            }
        }
        return null
    }

    private fun getWatchPreview(): RoomVideoPreviewWatch {
        return getChildAt(0) as RoomVideoPreviewWatch
    }

    /**
     * 是否是横屏
     * */
    fun setHorizontal(isHorizontal: Boolean) {
        if (!live) {
            getWatchPreview().setHorizontalMode(isHorizontal)
        }
    }

    fun hasOpenLiveView(): Boolean {
        // Checks only index 1, while getOpenLiveView searches every child. The two agree while the
        // overlay is the only child added after the preview.
        return getChildAt(1) is RoomOpenLiveView
    }

    fun hideOpenLiveView() {
        getOpenLiveView()?.removeFromParent()
    }

    fun showControls() {
        if (live) {
            getLivePreview().showControls()
        } else {
            getWatchPreview().showFullLayout()
        }
    }

    fun getMTextureView(): TextureView {
        return if (live) {
            getLivePreview().getMTextureView()
        } else {
            getWatchPreview().getMTextureView()
        }
    }

    fun getMicWaitView(): ImageView {
        if (live) {
            // Throws in live mode. In watch mode it returns the image view given by
            // showMicOffIcon.
            throw RuntimeException("live do not call RoomVideoPreview.setMicWait")
        }
        return getWatchPreview().showMicOffIcon()
    }

    fun hideControls() {
        if (live) {
            return getLivePreview().hideControls()
        }
        getWatchPreview().hideOverlays()
    }

    fun setupOpenLive(gen: RoomOpenLiveViewGen) {
        var open = getOpenLiveView()
        // Reuses an existing overlay so that repeated calls do not stack overlays. gen configures
        // the overlay on every call.
        if (open == null) {
            open = RoomOpenLiveView(context, null)
            addView(open)
        }
        gen.accept(open)
    }

    fun getOTextureView(): TextureView {
        if (!live) {
            throw RuntimeException("oTextureView only use in RoomLive.")
        }
        return getLivePreview().getOTextureView()
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        // Children added without params, such as those in init and setupOpenLive, fill this
        // layout.
        return LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

}
