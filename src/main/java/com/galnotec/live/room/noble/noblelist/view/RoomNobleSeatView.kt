/*
 * Draws one top-three seat in the noble list head. It shows either a placeholder or a user's
 * avatar, a level frame, a noble badge and a shortened name. bindViews runs from init and fills
 * the lateinit view fields, so setSeatData can be called right after construction. Each
 * setSeatData call resets every part of the seat before binding the new user. A click passes the
 * user id to the caller's callback through onSeatClick.
 */
package com.galnotec.live.room.noble.noblelist.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.wobo.noble.NobleLevel
import com.galnotec.live.room.noble.noblelist.bean.NobleListBean
import com.rensano.android.activity.R

class RoomNobleSeatView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var iconFrame: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var ivNoble: ImageView
    private lateinit var imgAvatar: ImageView
    private lateinit var imgSeat: ImageView

    init {
        bindViews(context)
    }

    private fun bindViews(context: Context) {
        val v = inflate(context, R.layout.view_noble_head, this)
        tvUserName = v.findViewById(R.id.tv_user_name)
        imgSeat = v.findViewById(R.id.img_seat)
        iconFrame = v.findViewById(R.id.icon_frame)
        imgAvatar = v.findViewById(R.id.img_avatar)
        ivNoble = v.findViewById(R.id.vip)
    }

    /**
     * A level with no drawable hides the badge. This runs after setSeatData's visibility step, so
     * its result is the one that counts.
     */
    private fun updateNobleIcon(nobleLv: Int, markId: Int) {
        val drawable = NobleLevel.getNobleLevelDrawable(nobleLv, markId)
        ivNoble.visibility = if (drawable == null) View.GONE else View.VISIBLE
        ivNoble.setImageDrawable(drawable)
    }

    // An empty seat shows only the placeholder image and text.
    fun setSeatData(inData: NobleListBean?, call: (Long) -> Unit) {
        // Every visibility and the text color are reset on each call, because the same seat is
        // rebound as the ranking changes.
        imgSeat.visibility = if (inData == null) View.VISIBLE else View.INVISIBLE
        imgAvatar.visibility = if (inData == null) View.INVISIBLE else View.VISIBLE
        iconFrame.visibility = if (inData == null) View.INVISIBLE else View.VISIBLE
        ivNoble.visibility = if (inData == null) View.INVISIBLE else View.VISIBLE
        tvUserName.text = if (inData == null) "虚位以待" else ""
        tvUserName.setTextColor(Color.WHITE)

        // The old listener is cleared first, so a seat that becomes empty no longer opens the
        // previous user.
        setOnClickListener(null)

        if (inData == null) return

        this.setSafeClickListener { onSeatClick(call, inData, it) }

        var userName = inData.specialNickName

        // Names longer than 7 characters keep 6 characters plus "...". A 10-character name becomes
        // 9 characters; a 7-character name stays as it is.
        if (userName.length > 7) {
            userName = userName.subSequence(0, 6).toString() + "..."
        }
        // An empty nickColor keeps the white set above. A non-empty value goes to
        // Color.parseColor, which throws if it cannot read the format.
        if (!TextUtils.isEmpty(inData.nickColor)) {
            tvUserName.setTextColor(Color.parseColor(inData.nickColor))
        }

        tvUserName.text = userName

        ImageLoader.getInstance()
            .load(ImageUrlConstants.getAvatarMediumUrl(inData.avatar), imgAvatar)

        // The frame is set only for levels above 0. At level 0 the frame image is cleared.
        if (inData.nobleLevel > 0) {
            iconFrame.setImageResource(getFrameResource(inData.nobleLevel))
        } else {
            iconFrame.setImageDrawable(null)
        }

        updateNobleIcon(inData.nobleLevel, inData.nobleMarkId)
    }

    /**
     * Levels 1 to 7 map to frame drawables, and any other level returns 0.
     */
    private fun getFrameResource(nobleLv: Int): Int {
        return when (nobleLv) {
            1 -> R.drawable.nobility_1_frame
            2 -> R.drawable.nobility_2_frame
            3 -> R.drawable.nobility_3_frame
            4 -> R.drawable.nobility_4_frame
            5 -> R.drawable.nobility_5_frame
            6 -> R.drawable.nobility_6_frame
            7 -> R.drawable.nobility_7_frame
            else -> 0
        }
    }

    companion object {
        private fun onSeatClick(
            call: (Long) -> Unit,
            inData: NobleListBean,
            it: View
        ) {
            // Only the user id goes back to the caller; the clicked view is not used.
            call(inData.userId)
        }
    }
}
