/*
 * Footer for a user card with follow, message, @ and profile buttons, or one large profile button
 * when the card's user is the current user. bind sets which buttons are visible and routes each
 * click to a caller callback with the user id. updateFollow is called separately to redraw the
 * follow label and color, because bind never sets the follow state.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.cq2.user.lib.FUser
import com.rensano.android.activity.R

/**
 * 默认状态显示'关注'
 * 关注成功则展示'已关注'
 */
class AnchorCardFootView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {
    lateinit var followButton: TextView
    lateinit var messageButton: TextView
    lateinit var atButton: TextView
    lateinit var selfPageButton:TextView
    lateinit var selfPageBigButton:TextView

    init {
        View.inflate(context, R.layout.view_anchor_card_foot, this)
        followButton = findViewById(R.id.tv_follow)
        messageButton = findViewById(R.id.tv_message)
        atButton = findViewById(R.id.tv_at)
        atButton.text = "@TA"
        selfPageButton = findViewById(R.id.tv_self_page)
        selfPageBigButton = findViewById(R.id.tv_self_page_big)

    }

    /**
     * A followed user shows '已关注' in black; an unfollowed user shows '关注' in #FF4787.
     */
    fun updateFollow(follow: Boolean) {
        followButton.text = if (follow) "已关注" else "关注"
        val color = if (follow) "#000000" else "#FF4787"
        followButton.setTextColorSafely(color)
    }

    /**
     * Each call replaces every click listener, so only the callbacks from the latest bind are
     * used.
     */
    fun bind(userId:Long,userPage: (Long) -> Unit, message: (Long) -> Unit, at: (Long) -> Unit, follow: (Long) -> Unit) {
        // For the current user only selfPageBigButton is visible. Both profile buttons call
        // userPage with the same id.
        val isSelf = FUser.isTargetUser(userId)
        selfPageButton.visibility = if (isSelf) GONE else VISIBLE
        followButton.visibility = if (isSelf) GONE else VISIBLE
        messageButton.visibility = if (isSelf) GONE else VISIBLE
        atButton.visibility = if (isSelf) GONE else VISIBLE
        selfPageBigButton.visibility = if (isSelf) VISIBLE else GONE

        selfPageBigButton.setSafeClickListener {
            userPage.invoke(userId)
        }
        selfPageButton.setSafeClickListener {
            userPage.invoke(userId)
        }
        messageButton.setSafeClickListener {
            message(userId)
        }
        atButton.setSafeClickListener {
            at(userId)
        }
        followButton.setSafeClickListener {
            follow(userId)
        }
    }
}
