/*
 * Shows a bound user's nick next to a follow icon in a horizontal strip that stays hidden until
 * bindUser is called. Binding starts an asynchronous follow check that reveals the icon only if
 * the user is not yet followed. Tapping the icon follows the user, and tapping the nick fetches
 * the user's details and enters their room. While attached, two room messages shift the whole
 * strip down by 22dp and back again.
 */
package com.galnotec.live.room.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListenerWithInterval
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.cq.library.utils.truncateWithSuffix
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.StartRoomPresenter
import com.galnotec.live.relation.commmodel.UserRelationModel
import com.galnotec.live.user.commonbean.UserBean
import com.galnotec.live.user.commonmodel.UserModel
import com.rensano.android.activity.R
import org.json.JSONObject

class SubUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Font padding is turned off, so the nick's height inside the full-height strip comes from the
     * glyphs alone.
     */
    private val idTextView: IdTextView = IdTextView(context).apply {
        includeFontPadding = false
    }
    private val followImage: ImageView = ImageView(context)
    /**
     * Last user passed to bindUser, null before the first bind; the follow-check callback compares
     * against it to drop stale replies.
     */
    private var boundUserId: Long? = null

    init {
        setBackgroundResource(R.drawable.v_shape_charmval_bg)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(idTextView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            marginStart = context.dipToPx(4f)
            marginEnd = context.dipToPx(4f)
        })
        followImage.setImageResource(R.drawable.room_attention_bg)
        addView(followImage, LinearLayout.LayoutParams(context.dipToPx(23.5f), context.dipToPx(16f)).apply {
            // A negative start margin of 2dp makes the icon overlap the nick's 4dp end margin.
            marginStart = -context.dipToPx(2f)
        })
        visibility = GONE
    }

    fun bindUser(userId: Long, nick: String) {
        visibility = VISIBLE
        boundUserId = userId
        idTextView.text = nick.truncateWithSuffix(7)
        // Each bind replaces both click listeners, and they capture that call's userId rather than
        // reading boundUserId.
        followImage.setSafeClickListener {
            onFollowClick(userId)
        }
        // Hidden again on each bind, so the icon stays off until the new user's follow check
        // succeeds.
        followImage.visibility = GONE
        UserRelationModel.getInstance()
            .checkFollowing(userId)
            .lifeOnMain(this, true)
            .subscribe(CallObserverImpl<Boolean>().apply {
                setSuccessAction {
                    // If bindUser runs for user A and then user B before A's reply arrives, A's
                    // reply sees boundUserId == B and is ignored. A true result (already
                    // following) hides the icon, and anything else shows it.
                    if (boundUserId == userId) followImage.setVisibility(if (it == true) GONE else VISIBLE)
                }
            })
        idTextView.setSafeClickListenerWithInterval(2000) {
            onUserArchiveClick(userId)
        }
    }

    private fun openUserRoom(userBean: UserBean) {
        RoomHSAnnV2.setRoomFromType("直播间" to "PK")
        StartRoomPresenter.enterRoom(context, userBean.roomId)
    }


    /**
     * On success a toast is shown and the icon hidden; boundUserId is not rechecked here.
     */
    private fun onFollowClick(userId: Long) {
        UserRelationModel.getInstance()
            .followInRoom(userId)
            .lifeOnMain(this, true)
            .subscribe(CallObserverImpl<NoResult>().apply {
                setSuccessAction {
                    ToastUtils.showIgnoringTokenError("关注成功")
                    followImage.visibility = GONE
                }
            })
    }

    /**
     * Fetches the full UserBean first because openUserRoom needs its roomId.
     */
    private fun onUserArchiveClick(userId: Long) {
        UserModel.getInstance()
            .requestUserBean(userId)
            .lifeOnMain(this, true)
            .subscribe(CallObserverImpl<UserBean>().apply {
                setSuccessAction {
                    openUserRoom(it)
                }
            })
    }

    private fun onLuckyTreasureOpen(json: JSONObject) {
        translationY = context.dipToPx(22f).toFloat()
    }

    private fun onLuckyTreasureClose(json: JSONObject) {
        translationY = 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both listeners are registered on every attach and bound to this view through
        // subscribeOn(this).
        FRoom.createConverter("Activity-LuckyTreasure-Open")
            .parseJsonObjectByKey("message")
            .setSuccessCallback {
                onLuckyTreasureOpen(it)
            }.subscribeOn(this)
        FRoom.createConverter("Activity-LuckyTreasure-Close")
            .parseJsonObjectByKey("message")
            .setSuccessCallback {
                onLuckyTreasureClose(it)
            }.subscribeOn(this)
    }

    private class IdTextView(context: Context) : AppCompatTextView(context) {
        init {
            gravity = Gravity.CENTER_VERTICAL
            setShadowLayer(5f, 2f, 2f, Color.parseColor("#e6000000"))
            textSize = 10f
            setTextColor(Color.WHITE)
            paint.isFakeBoldText = true
        }
    }
}
