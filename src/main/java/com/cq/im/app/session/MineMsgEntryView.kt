/*
 * Shows one conversation-list entry. init inflates im_session_msg_item into this frame and caches
 * its child views. Each attach subscribes to the "MHTMsg" holder and writes pushed values into the
 * badge, preview and time. setDark recolors the same views independently of the data.
 */
package com.cq.im.app.session

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.cq.im.app.R
import com.cq.im.app.utils.IMTimeUtils
import com.cq2.user.lib.FUser

internal class MineMsgEntryView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val unreadCountView: TextView
    private val nameView: TextView
    private val chatMsgView: TextView
    private val timeView: TextView
    private val bottomLine: View

    init {
        View.inflate(context, R.layout.im_session_msg_item, this)

        unreadCountView = findViewById(R.id.mUnCounts)
        nameView = findViewById(R.id.message_item_name)
        chatMsgView = findViewById(R.id.mChatMsg)
        timeView = findViewById(R.id.mTime)
        bottomLine = findViewById(R.id.mBottomLine)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each pushed value must be a map with an Int "unreadCount", a CharSequence "content" and
        // a Long "time"; a missing key or other type makes the cast throw inside the callback.
        FUser.getUserTips().createHolder("MHTMsg").observeWithView(this) { value ->
            val data = value as Map<*, *>
            val unreadCount = data["unreadCount"] as Int
            val content = data["content"] as CharSequence
            val time = data["time"] as Long
            unreadCountView.text = unreadCount.toString()
            // A count of 0 still sets the text "0" but hides the badge; INVISIBLE keeps its space
            // in the layout.
            unreadCountView.visibility = if (unreadCount > 0) View.VISIBLE else View.INVISIBLE
            chatMsgView.text = content
            timeView.text = IMTimeUtils.formatTimeShort(time)
        }
    }

    fun setDark(dark: Boolean) {
        nameView.setTextColor(if (dark) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
        chatMsgView.setTextColor(if (dark) 0xFFD1D1D1.toInt() else 0xFF888888.toInt())
        timeView.setTextColor(if (dark) 0xFFD1D1D1.toInt() else 0xFF888888.toInt())
        unreadCountView.setBackgroundResource(
            if (dark) R.drawable.im_unread_count_in_bg else R.drawable.im_unread_count_out_bg
        )
        bottomLine.setBackgroundColor(if (dark) 0xFF4B4B4B.toInt() else 0xFFDADADA.toInt())
    }
}
