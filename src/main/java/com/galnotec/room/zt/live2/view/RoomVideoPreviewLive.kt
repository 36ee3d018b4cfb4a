/*
 * The live-mode video layout, made of a main texture view, a second texture view, top and bottom
 * backgrounds and a mic switch. showControls shows the overlays and pins the main texture view to
 * the mHVideoPh placeholder at a 2:3 ratio. hideControls hides the overlays and stretches that
 * view to the whole parent. Each attach subscribes to VoiceSwitch messages. Each message sets the
 * local audio mute, rebuilds the RTMP transcoding and updates the mic icon.
 */
package com.galnotec.room.zt.live2.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.room.lib.FRoom
import com.dorraro.base.RoomSizeConstants
import com.galnotec.room.zt.getLiveActivity
import com.galnotec.room.zt.live2.model.BroadLiveContext
import com.galnotec.room.zt.live2.model.BroadMicAudio
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomV2VideoLayoutLiveBinding
import org.json.JSONObject

class RoomVideoPreviewLive(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    val binding: RoomV2VideoLayoutLiveBinding

    init {
        View.inflate(context, R.layout.room_v2_video_layout_live, this)
        binding = RoomV2VideoLayoutLiveBinding.bind(this)
        binding.apply {
            /**
             * 设置顶部背景高度
             * */
            topBg.layoutParams = topBg.layoutParams.apply {
                // The top background height comes from the shared top offset, not from the layout
                // XML.
                height = RoomSizeConstants.getTopOffset(context)
            }

            audioSwitchIv.setSafeClickListener {
                BroadMicAudio.toggleMic(it!!)
            }
        }
    }

    fun hideControls() {
        binding.apply {
            // INVISIBLE keeps the backgrounds' space in the layout, while GONE removes the mic
            // switch entirely.
            topBg.visibility = View.INVISIBLE
            bottomBg.visibility = View.INVISIBLE
            audioSwitchIv.visibility = View.GONE
            textureView.run {
                layoutParams = layoutParams.apply {
                    // The cast is needed because the constraint fields exist only on
                    // ConstraintLayout.LayoutParams. Assigning layoutParams back requests a new
                    // layout.
                    this as LayoutParams
                    topToTop = LayoutParams.PARENT_ID
                    bottomToBottom = LayoutParams.PARENT_ID
                    startToStart = LayoutParams.PARENT_ID
                    endToEnd = LayoutParams.PARENT_ID
                    // Clearing the ratio lets the view take the full parent size instead of
                    // keeping 2:3.
                    dimensionRatio = null
                }
            }
        }
    }

    fun getMTextureView(): TextureView = binding.textureView
    fun getOTextureView(): TextureView = binding.oTextureView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Parses each VoiceSwitch payload as a JSON object and hands it to handleVoiceSwitch.
        FRoom.createConverter("VoiceSwitch")
            .parseJsonObject()
            .setSuccessCallback {
                handleVoiceSwitch(it)
            }
            .subscribeOn(this@RoomVideoPreviewLive)
    }


    fun showControls() {
        binding.apply {
            topBg.visibility = View.VISIBLE
            bottomBg.visibility = View.VISIBLE
            audioSwitchIv.visibility = View.VISIBLE
            textureView.run {
                layoutParams = layoutParams.apply {
                    this as LayoutParams
                    topToTop = R.id.mHVideoPh
                    bottomToBottom = R.id.mHVideoPh
                    startToStart = R.id.mHVideoPh
                    // End is unset, so the view is anchored only to the start, top and bottom of
                    // the placeholder, with the 2:3 ratio applied.
                    endToEnd = LayoutParams.UNSET
                    dimensionRatio = "2:3"
                }
            }
        }
    }

    private fun handleVoiceSwitch(json: JSONObject) {
        // Returns without changes when the context is not a live activity.
        val liveActivity = context.getLiveActivity() ?: return
        // A missing state counts as 0. Only the value 1 turns transcoding on.
        val state = json.optInt("state", 0)

        val transcoding = state == 1
        // Example: state 1 passes true to muteLocalAudio and buildTranscoding. State 0, or any
        // other value, passes false to both. The raw state also goes to the mic icon.
        liveActivity.getAgoraEngine().muteLocalAudio(transcoding)
        val transCode = BroadLiveContext.getOrCreate(liveActivity).buildTranscoding(transcoding)
        liveActivity.getAgoraEngine().updateRtmpTranscoding(transCode)
        BroadMicAudio.updateMicIcon(binding.audioSwitchIv, state)
    }

}
