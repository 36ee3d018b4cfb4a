/*
 * Builds a focusable popup menu of task, rank, week rank, activity, music and appointment buttons,
 * and every button reports its clicks to the one listener passed in at construction. The caller
 * tells the buttons apart by view id inside that listener and shows or hides the optional buttons
 * with the setters. showNearView first refreshes the music icon, then pins the popup to the
 * window's top end just below the status bar.
 */
package com.cq.game.gdt.v2.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.cq.game.gdt.v2.model.GameConfig
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getStatusBarHeight
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.rensano.android.activity.R

/**
 * 更多浮层
 */
@Suppress("unused")
class MoreViewPopup(context: Context, clickListener: View.OnClickListener) :
    PopupWindow() {
    //更多布局的图标
    private val musicIcon: ImageView
    /**
     * Public, so code outside the popup can show or hide the task red dot.
     */
    val taskRedDot: View
    private val rankButton: View
    private val weekRankButton: View
    private val appointmentButton: View
    val context: Context

    init {
        this.context = context

        // The width is fixed at 80dp, and the height follows the content.
        width = context.dipToPx(80f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val contentView = View.inflate(context, R.layout.gdfd_more_popup, null)

        musicIcon = contentView.findViewById(R.id.iv_music)

        taskRedDot = contentView.findViewById(R.id.iv_task_red)
        contentView.findViewById<View>(R.id.btnTask).setSafeClickListener(clickListener)

        rankButton = contentView.findViewById(R.id.btnRank)
        rankButton.setSafeClickListener(clickListener)

        weekRankButton = contentView.findViewById(R.id.btnWeekRank)

        weekRankButton.setSafeClickListener(clickListener)

        contentView.findViewById<View>(R.id.btnAct).setSafeClickListener(clickListener)

        // The music button's selected state is read from GameConfig only once, here. Later changes
        // reach the screen only through the icon that setMusicIcon sets.
        contentView.findViewById<View>(R.id.btnMusic)
            .apply { isSelected = GameConfig.isMusicOpened }
            .setSafeClickListener(clickListener)
        appointmentButton = contentView.findViewById(R.id.btnAppointment)
        appointmentButton.setSafeClickListener(clickListener)

        this.contentView = contentView

        // A background drawable is set so that touches outside the popup can close it. Being
        // focusable also lets the popup take key events such as back.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOutsideTouchable(true)
        isTouchable = true
        isFocusable = true
    }

    /**
     * 音乐图标显示
     */
    fun setMusicIcon(isMusic: Boolean) {
        musicIcon.setImageResource(if (isMusic) R.drawable.gdfd_more_music_open else R.drawable.gdfd_more_music_close)
    }

    fun setAppointmentVisible(isOpen: Boolean) {
        appointmentButton.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    fun setWeekRankVisible(isOpen: Boolean) {
        weekRankButton.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    fun setRankVisible(isOpen: Boolean) {
        rankButton.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    /**
     * 显示在窗口右上角
     * @param anchor View
     * @param isMusic Boolean
     */
    fun showNearView(anchor: View, isMusic: Boolean) {

        setMusicIcon(isMusic) // 音乐状态

        // The offsets are measured from the window's top end edge. At density 2 with a 48px status
        // bar, the popup sits 90px in from the end and 48 + 76 = 124px down from the top.
        showAtLocation(
            anchor, Gravity.TOP or Gravity.END,
            anchor.context.dipToPx(45f),
            anchor.context.getStatusBarHeight() + anchor.context.dipToPx(38f)
        )
    }


}
