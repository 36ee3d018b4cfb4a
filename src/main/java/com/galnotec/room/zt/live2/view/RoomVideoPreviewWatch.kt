/*
 * Watch-screen video frame that keeps exactly one child in textureViewLy, swapping it between a
 * loading view, a TextureView, an FTextureView or a mic-off icon. Each mode method first sets the
 * visibility of topBg, bottomBg and audioSwitchIv. It then pins textureViewLy either to the
 * mHVideoPh placeholder or to the whole parent, and replaces the child. A "VoiceSwitch"
 * subscription made on attach keeps the audioSwitchIv image in step with the reported state.
 */
package com.galnotec.room.zt.live2.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.cq2.room.lib.FRoom
import com.dorraro.base.RoomSizeConstants
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomV2VideoLayoutWatchBinding
import org.json.JSONObject

class RoomVideoPreviewWatch(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    val binding: RoomV2VideoLayoutWatchBinding

    init {
        inflate(context, R.layout.room_v2_video_layout_watch, this)
        binding = RoomV2VideoLayoutWatchBinding.bind(this)
        binding.run {
            val statusBarHeight = RoomSizeConstants.getTopOffset(context)
            // topBg takes the height returned by RoomSizeConstants.getTopOffset, so the strip
            // matches that top inset.
            topBg.updateLayoutParams<ViewGroup.LayoutParams> { height = statusBarHeight }
        }
    }

    fun setHorizontalMode(isH: Boolean) {
        binding.run {
            // isInvisible keeps the bars' layout space, so toggling them never reflows the
            // constraints around them.
            topBg.isInvisible = !isH
            bottomBg.isInvisible = !isH
            audioSwitchIv.isVisible = false
            // When isH is true the frame is constrained on all four sides to mHVideoPh; otherwise
            // it fills the parent.
            textureViewLy.updateLayoutParams<LayoutParams> {
                startToStart = if (isH) R.id.mHVideoPh else LayoutParams.PARENT_ID
                endToEnd = if (isH) R.id.mHVideoPh else LayoutParams.PARENT_ID
                topToTop = if (isH) R.id.mHVideoPh else LayoutParams.PARENT_ID
                bottomToBottom = if (isH) R.id.mHVideoPh else LayoutParams.PARENT_ID
            }
        }
        val loadingView = RoomLoadingView(context, null)
        // Clearing first keeps the new view as the only child at index 0, which getMTextureView
        // relies on.
        binding.textureViewLy.removeAllViews()
        binding.textureViewLy.addView(loadingView, 0, MatchLp())
        loadingView.show()
    }

    fun setVideoView(view: TextureView) {
        binding.textureViewLy.removeAllViews()
        binding.textureViewLy.addView(view, 0, MatchLp())
    }

    /**
     * Precondition: child 0 must currently be a TextureView, as placed by setVideoView or
     * showFullLayout. After setHorizontalMode or showMicOffIcon the cast throws
     * ClassCastException, and an empty frame makes get throw IndexOutOfBoundsException.
     */
    fun getMTextureView(): TextureView {
        return binding.textureViewLy[0] as TextureView
    }

    fun hideOverlays() {
        binding.run {
            topBg.isInvisible = true
            bottomBg.isInvisible = true
            audioSwitchIv.isGone = true

            textureViewLy.updateLayoutParams<LayoutParams> {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }

        setVideoView(FTextureView(context, null))
    }

    fun showFullLayout() {
        binding.run {
            topBg.isVisible = true
            bottomBg.isVisible = true
            audioSwitchIv.isVisible = true
            textureViewLy.updateLayoutParams<LayoutParams> {
                startToStart = R.id.mHVideoPh
                endToEnd = R.id.mHVideoPh
                topToTop = R.id.mHVideoPh
                bottomToBottom = R.id.mHVideoPh
            }
        }

        setVideoView(TextureView(context))
    }

    /**
     * Same bars and placeholder pinning as showFullLayout, but audioSwitchIv is gone and a centred
     * mic-off drawable replaces the video; the ImageView is returned so the caller can adjust it.
     */
    fun showMicOffIcon(): ImageView {
        binding.run {
            topBg.isVisible = true
            bottomBg.isVisible = true
            audioSwitchIv.isGone = true
            textureViewLy.updateLayoutParams<LayoutParams> {
                startToStart = R.id.mHVideoPh
                endToEnd = R.id.mHVideoPh
                topToTop = R.id.mHVideoPh
                bottomToBottom = R.id.mHVideoPh
            }
        }

        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(R.drawable.offmic_icon)
        }

        binding.textureViewLy.removeAllViews()
        binding.textureViewLy.addView(iv, 0, MatchLp())
        return iv
    }

    class MatchLp : ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val voiceSwitch = FRoom.createConverter("VoiceSwitch")

        voiceSwitch.parseJsonObject()
            .setSuccessCallback {
                // A missing "state" counts as 0. Only 1 shows the mic-closed icon, and any other
                // value clears the image with resource 0.
                val state = it.optInt("state", 0)
                if (state == 1) {
                    binding.audioSwitchIv.setImageResource(R.drawable.ic_live_mic_close)
                } else {
                    binding.audioSwitchIv.setImageResource(0)
                } }
            .subscribeOn(this)
    }
}
