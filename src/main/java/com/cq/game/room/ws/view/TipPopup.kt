/*
 * Shows a text bubble in a PopupWindow, centred above an anchor view, and closes it after
 * SHOW_MILLIS. The public entry points differ only in where the text comes from.
 */
package com.cq.game.room.ws.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.cq.lib.appcompat.dipToPx

/**
 * Short tips shown above a view of the bottom panel; each closes by itself after two seconds.
 */
object TipPopup {

    private const val SHOW_MILLIS = 2000L

    fun showLimitTip(anchor: View) {
        show(anchor, "本轮助力已达上限")
    }

    fun showSendTip(anchor: View, text: CharSequence) {
        show(anchor, text)
    }

    fun showChipTip(anchor: View, text: CharSequence) {
        show(anchor, text)
    }

    private fun show(anchor: View, text: CharSequence) {
        // An anchor that is not attached has no window token, and a popup cannot be shown on it,
        // so the tip is skipped.
        if (anchor.windowToken == null) return
        val context = anchor.context
        val tv = TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            textSize = 12f
            gravity = Gravity.CENTER
            val h = context.dipToPx(10f)
            val v = context.dipToPx(6f)
            setPadding(h, v, h, v)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = context.dipToPx(6f).toFloat()
            }
        }
        val popup = PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isOutsideTouchable = true
        // The bubble is measured before it is shown so that its size can be used to place it.
        tv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val x = (anchor.width - tv.measuredWidth) / 2
        // Offsets count from the anchor's bottom-left corner. An anchor of 200x40 and a bubble of
        // 120x30 give x = 40 and y = -70, so the bubble ends exactly at the anchor's top edge,
        // centred.
        val y = -(anchor.height + tv.measuredHeight)
        popup.showAsDropDown(anchor, x, y)
        // The check covers a popup that an outside touch has already closed.
        anchor.postDelayed({ if (popup.isShowing) popup.dismiss() }, SHOW_MILLIS)
    }
}
