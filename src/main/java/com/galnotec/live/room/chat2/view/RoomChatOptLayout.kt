/*
 * A horizontal bar of option icons: a keyboard icon, two emoji icons and a barrage toggle. The
 * first three act as a radio group. Checking one calls back into the parent, which unchecks the
 * previously checked icon and, for user clicks, notifies the checked-change listener. The barrage
 * icon toggles on its own; on a user click the parent passes it to NobleRight.Barrage.toggle and
 * notifies the listener. Icons are added without layout params, so each takes its size and margins
 * from generateDefaultLayoutParams.
 */
package com.galnotec.live.room.chat2.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.cq.lib.appcompat.dipToPx
import com.galnotec.live.room.optimization.NobleRight
import com.rensano.android.activity.R

class RoomChatOptLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val keyboardIcon: OptRadioBtn
    val emoji1Icon: OptRadioBtn
    val emoji2Icon: OptRadioBtn
    val danmuIcon: DanmuIcon

    /**
     * The radio-style icon that is currently checked; it is never the barrage icon, because that
     * icon is handled in a separate branch of onChildChecked.
     */
    private var checkedBtn: OptRadioBtn? = null

    init {
        orientation = HORIZONTAL

        KeyboardIcon(context).let {
            addView(it)
            keyboardIcon = it
            // This runs after addView so that setChecked finds this layout as parent and records
            // the keyboard as checkedBtn; fromUser is false, so no listener fires.
            it.setChecked(true)
        }

        EmojiIcon(context, R.drawable.room_chat_opt_emoji1).let {
            addView(it)
            emoji1Icon = it
        }

        EmojiIcon(context, R.drawable.room_chat_opt_emoji2).let {
            addView(it)
            emoji2Icon = it
        }

        DanmuIcon(context).let {
            addView(it)
            danmuIcon = it
        }
    }

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: RoomChatOptLayout)
    }

    private var checkedListener: OnCheckedChangeListener? = null

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        checkedListener = listener
    }

    /**
     * Unchecking a radio icon does nothing here. The previous icon is unchecked with fromUser
     * false, which re-enters this method but falls through because that icon is no longer checked.
     */
    private fun onChildChecked(child: OptRadioBtn, fromUser: Boolean) {
        if (child == danmuIcon) {
            if (fromUser) {
                NobleRight.Barrage.toggle(child)
                checkedListener?.onCheckedChanged(this)
            }
        } else if (child.isChecked()) {
            checkedBtn?.setChecked(false, false)
            checkedBtn = child
            if (fromUser) {
                checkedListener?.onCheckedChanged(this)
            }
        }
    }

    abstract class OptRadioBtn(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
        private var checked = false

        abstract fun updateVisual(checked: Boolean)

        open fun isToggleable() = false

        /**
         * updateVisual runs here, before any subclass init block, so DanmuIcon gets its unchecked
         * image from this call, while the other icons set their image afterwards.
         */
        init {
            updateVisual(checked)
            isClickable = true

            val topBottomPaddings = context.dipToPx(3f)
            val startEndPaddings = context.dipToPx(4f)
            setPadding(startEndPaddings, topBottomPaddings, startEndPaddings, topBottomPaddings)
        }

        fun isChecked() = checked

        /**
         * Only a real change updates the look and notifies the parent, so calling again with the
         * same value does nothing.
         */
        fun setChecked(checked: Boolean, fromUser: Boolean = false) {
            if (this.checked != checked) {
                this.checked = checked
                updateVisual(checked)

                (parent as? RoomChatOptLayout)?.let { it.onChildChecked(this, fromUser) }
            }
        }

        /**
         * Toggleable icons flip state. Other icons can only go from unchecked to checked, so
         * clicking a checked radio icon leaves it checked.
         */
        override fun performClick(): Boolean {
            if (isToggleable()) {
                setChecked(!checked, true)
            } else if (!checked) {
                setChecked(true, true)
            }
            return super.performClick()
        }
    }

    class KeyboardIcon(context: Context) : OptRadioBtn(context, null) {
        init {
            setImageResource(R.drawable.room_chat_opt_keyboard)
        }

        override fun updateVisual(checked: Boolean) {
        }
    }

    class EmojiIcon(context: Context, @DrawableRes imgRes: Int) : OptRadioBtn(context, null) {
        init {
            setImageResource(imgRes)
        }

        override fun updateVisual(checked: Boolean) {
            // A checked emoji icon gets an opaque background colour; an unchecked one is
            // transparent.
            setBackgroundColor(if (checked) 0xfff3f3f3.toInt() else Color.TRANSPARENT)
        }
    }

    class DanmuIcon(context: Context) : OptRadioBtn(context, null) {
        override fun updateVisual(checked: Boolean) {
            setImageResource(if (checked) R.drawable.room_chat_opt_danmu_s else R.drawable.room_chat_opt_danme_n)
        }

        override fun isToggleable() = true
    }

    /**
     * Used when addView gets no params: each icon is 28 by 26 dp with a 6 dp margin at the start
     * and at the end.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(context.dipToPx(28f), context.dipToPx(26f)).apply {
            marginStart = context.dipToPx(6f)
            marginEnd = marginStart
        }
    }
}
