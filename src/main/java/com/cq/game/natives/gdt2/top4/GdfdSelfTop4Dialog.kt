/*
 * Fills a dialog with one round's outcome as a vertical column of centred text lines, which
 * showResult rebuilds through addLine on every call. A self-closing task is scheduled from the
 * round's time list. It is cancelled both on the next showResult and in dismiss, so only the
 * latest schedule can close the dialog.
 */
package com.cq.game.natives.gdt2.top4

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cq.game.gdt.v2.model.bean.AllAwardInfoBean
import com.cq.game.gdt.v2.model.bean.AwardInfoBean
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.truncateWithSuffix
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer

/**
 * The result of a round for the player: own bet result and awards, then the top four winners of
 * the round. Closes by itself after the first entry of the round's time list (seconds).
 */
class GdfdSelfTop4Dialog(container: ViewDialogContainer) : ViewDialog(container) {

    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val pad = context.dipToPx(16f)
        setPadding(pad, pad, pad, pad)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#E6241A14"))
            cornerRadius = context.dipToPx(12f).toFloat()
        }
    }

    private val dismissTask = Runnable { dismiss() }

    init {
        setContentView(content)
    }

    fun showResult(awardUser: AwardInfoBean?, bean: AllAwardInfoBean?) {
        // Clearing happens before the null check, so a call with a missing argument leaves an
        // empty card rather than the previous round's lines.
        content.removeAllViews()
        if (awardUser == null || bean == null) return
        addLine("本轮结果", 16f, "#FFE27A")
        // A positive bet result or a positive income counts as a win; with betResult 0 and income
        // 0 the no-award line is shown instead.
        if (awardUser.betResult > 0 || awardUser.income > 0) {
            addLine("我的收益 ${awardUser.income}", 14f, "#FFFFFF")
        } else {
            addLine("本轮未中奖", 14f, "#FFFFFF")
        }
        awardUser.awardList.forEach {
            addLine("${it.awardName}*${it.awardNum}${it.awardUnit}", 12f, "#FFFFFF")
        }
        // Only the first four users are ranked, numbered from 1, and each nickname goes through
        // truncateWithSuffix(6).
        bean.userList.take(4).forEachIndexed { index, user ->
            addLine("${index + 1}. ${user.userNick.truncateWithSuffix(6)}  ${user.awardMoney}", 12f, "#FFD38A")
        }
        // Drops any close still pending from an earlier call, so a re-shown result gets its full
        // time.
        removeCallbacks(dismissTask)
        val seconds = bean.timeList.firstOrNull() ?: 0
        // A missing, zero or negative first entry leaves the dialog open until it is dismissed; an
        // entry of 5 closes it after 5000 ms.
        if (seconds > 0) postDelayed(dismissTask, seconds * 1000L)
    }

    private fun addLine(text: CharSequence, size: Float, color: String) {
        content.addView(TextView(context).apply {
            this.text = text
            textSize = size
            setTextColor(Color.parseColor(color))
            gravity = Gravity.CENTER
        })
    }

    override fun dismiss() {
        removeCallbacks(dismissTask)
        super.dismiss()
    }
}
