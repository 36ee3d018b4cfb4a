/*
 * Builds the bottom options bar of a live room whose activity must be a RoomLiveActivity. The init
 * block adds, in this order, chat, PK, a mic mute toggle, camera settings, beauty and a hidden
 * mic-queue option, then calls addGiftOption and addMoreOption. Click handlers reach
 * activity-scoped helpers such as MicVoiceContext, FaceUnityModel and PkPlayController, and the
 * Agora engine for muting.
 */
package com.galnotec.room.zt.b.content

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.room.pk.play.PkPlayController
import com.dorraro.base.bottom.options.item.LiveBottomPkView
import com.dorraro.base.bottom.options.item.OptionItemView
import com.galnotec.live.room.view.camerasettingmenu.CameraSettinPopupWindow
import com.galnotec.room.holder.bottom.BaseBottomHolder
import com.galnotec.room.zt.live.RoomLiveActivity
import com.galnotec.room.zt.live2.model.FaceUnityModel
import com.galnotec.room.zt.live2.model.MicVoiceContext
import com.galnotec.social.room.fossa.view.holder.IHolderContentProvider
import com.rensano.android.activity.R
import kotlin.LazyThreadSafetyMode

class LiveBottomHolder(holderContentProvider: IHolderContentProvider) :
        BaseBottomHolder(holderContentProvider) {

    /**
     * Built on the first camera click rather than at construction; NONE mode assumes single-thread
     * access.
     */
    private val cameraSettingPopup = lazy(LazyThreadSafetyMode.NONE) {
        activity.createCameraSettingPopup()
    }

    init {
        initOptions()
    }

    private val cameraSetting: CameraSettinPopupWindow
        get() = cameraSettingPopup.value

    /**
     * Throws ClassCastException if this holder sits in any other activity.
     */
    override fun getActivity(): RoomLiveActivity = (super.getActivity() as RoomLiveActivity)

    private fun createOption(id: Int, res: Int, onClickListener: View.OnClickListener): OptionItemView {
        val view = OptionItemView.createWithIcon(context, res)
        view.id = id
        view.setSafeClickListener(onClickListener)
        optionsLayout.addLeftView(view)
        return view
    }


    private fun addMicButton() {
        val view = AppCompatImageView(context)
        view.setImageResource(R.drawable.bottom_colse_mic)
        val padding = context.dipToPx(2f)
        view.setPadding(padding, padding, padding, padding)
        // Selected means the mic is open; the button starts that way with the close-mic icon, and
        // each tap flips local audio muting, the shared selfMicOpen flag and the icon together.
        view.isSelected = true
        view.id = 115
        view.setSafeClickListener {
            if (view.isSelected) {
                MicVoiceContext.getOrCreate(activity)
                        .selfMicOpen = false
                ToastUtils.showIgnoringTokenError("您已闭麦")
                activity.agoraEngine.muteLocalAudio(true)
                view.setImageResource(R.drawable.bottom_open_mic)
                view.isSelected = false
            } else {
                MicVoiceContext.getOrCreate(activity)
                        .selfMicOpen = true
                ToastUtils.showIgnoringTokenError("您已开麦")
                activity.agoraEngine.muteLocalAudio(false)
                view.setImageResource(R.drawable.bottom_colse_mic)
                view.isSelected = true
            }
        }
        optionsLayout.addLeftView(view)
    }

    private fun addPkButton() {
        val pkView = LiveBottomPkView(context, null)
        pkView.id = 123
        pkView.setSafeClickListener {
            PkPlayController.get(activity).showCurrentDialog()
        }
        optionsLayout.addLeftView(pkView)
        // Exposes a reset of the PK view as a Runnable under this key in the context extras.
        context.putExtra("#pkOptProgressCanceller", Runnable { pkView.reset() })
    }


    private fun initOptions() {

        createOption(114, R.drawable.bottom_chat) {
            activity.openPublicChat("")
        }
        addPkButton()
        addMicButton()
        createOption(117, R.drawable.bottom_camera) {
            cameraSetting.showAtView(it)
        }
        createOption(127, R.drawable.bottom_beauty) {
            FaceUnityModel.getOrCreate(activity)
                    .showDialog()
        }
        // The mic-queue option starts hidden and hides itself again after opening the list dialog,
        // so it shows only when other code makes it visible.
        createOption(120, R.drawable.bottom_mic_queue) {

            activity.showMicListDialog()
            it.visibility = View.GONE
        }.visibility = View.GONE

        addGiftOption()
        addMoreOption()
    }
}
