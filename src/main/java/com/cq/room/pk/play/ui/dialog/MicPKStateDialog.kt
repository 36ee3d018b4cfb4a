/*
 * Shows a bottom dialog for a pending mic link or PK request, with two avatars, a title, a
 * countdown and either a cancel button or reject/agree buttons. pkMode switches only the icon and
 * the cancel label. Each listener setter also sets button visibility, so cancel and reject/agree
 * are alternatives. The reject and agree setters each hide cancel, so calling both shows the pair.
 * When the countdown ends, the dialog dismisses itself.
 */
package com.cq.room.pk.play.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.room.pk.play.R
import com.cq.room.pk.play.databinding.LayoutMicPkStateBinding
import com.cq2.room.lib.FRoom
import com.galnotec.live.dialog.WboDialogParent

class MicPKStateDialog constructor(context: Context) :
    WboDialogParent(context) {

    private val binding = LayoutMicPkStateBinding.inflate(LayoutInflater.from(context))
    private var pkMode = false
    /**
     * Every assignment updates the stored value and the title view together.
     */
    var nickText: String = ""
        set(value) {
            field = value
            binding.tvTypeName.text = field
        }

    fun setPkMode(pk: Boolean) {
        pkMode = pk
        binding.imgTypeIcon.setImageResource(if (pkMode) R.drawable.icon_in_pk else R.drawable.icon_in_mic)
        binding.tvCancel.text = if (pkMode) "取消PK" else "取消连麦"
    }


    fun setUserInfo(nick: CharSequence, avatar: String, isInvite: Boolean = true) {
        binding.tvTypeContent.text = nick
        // isInvite decides sides: true puts the other user on the left and the broadcaster avatar
        // from FRoom on the right; false swaps them.
        if (isInvite) {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(FRoom.getBroadAvatar()), binding.imgAvatarRight)
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(avatar), binding.imgAvatarLeft)
        } else {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(FRoom.getBroadAvatar()), binding.imgAvatarLeft)
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(avatar), binding.imgAvatarRight)
        }
    }

    fun setCancelListener(listener: View.OnClickListener) {
        binding.tvTurnDown.visibility = View.GONE
        binding.tvAgree.visibility = View.GONE
        binding.tvCancel.visibility = View.VISIBLE
        binding.tvCancel.setSafeClickListener(listener)
    }

    fun setTurnDownListener(listener: View.OnClickListener) {
        binding.tvCancel.visibility = View.GONE
        binding.tvTurnDown.visibility = View.VISIBLE
        binding.tvTurnDown.setSafeClickListener(listener)
    }

    fun setAgreeListener(listener: View.OnClickListener) {
        binding.tvCancel.visibility = View.GONE
        binding.tvAgree.visibility = View.VISIBLE
        binding.tvAgree.setSafeClickListener(listener)
    }

    fun setLeftTime(time: Long, isInvite: Boolean = true) {
        // With isInvite, the reject button itself counts down using the time in its label pattern,
        // while the countdown view only shows text. Otherwise the countdown view counts down with
        // the %ss pattern, and reject shows a fixed label.
        if (isInvite) {
            binding.tvCountdown.showText()
            binding.tvTurnDown.startCountdown(time, "拒绝(%s)") {
                dismiss()
            }
        } else {
            binding.tvTurnDown.showText("拒绝")
            binding.tvCountdown.startCountdown(time, "%ss") {
                dismiss()
            }
        }
    }

    override fun configAttrs(params: WindowManager.LayoutParams, window: Window?, isTransparent: Boolean) {
        // isTransparent is replaced by true; the window is full width, 200dp tall and anchored to
        // the bottom.
        super.configAttrs(params, window, true)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = appContext.dipToPx(200f)
        params.gravity = Gravity.BOTTOM
    }

    init {
        setContentView(binding.root)
    }
}
