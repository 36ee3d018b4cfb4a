/*
 * Shows login feedback: a one-button dialog with an error message from the launching intent, and a
 * toast saying the account is blocked, either permanently or with the time left.
 */
package com.cq.business.loginbasic.utils

import androidx.fragment.app.FragmentActivity
import com.cq.lib.toast.ToastUtils
import com.cq.res.lib.widget.ConfirmDialog
import com.cq2.app.FApp

object LoginDialogs {

    /**
     * 显示弹窗提示信息
     */
    fun showErrorTips(activity: FragmentActivity) {
        
        // A missing intent, a missing extra or empty text shows no dialog.
        val errorMsg = activity.intent?.getStringExtra("_errorTips")

        if (!errorMsg.isNullOrEmpty()) {
            val dialog = ConfirmDialog(activity)
            dialog.setContentText(errorMsg)
            dialog.setSureButton("确定") {
                onErrorDialogConfirmed(it)
            }
            dialog.setCancelButton("")
            dialog.show()
        }
    }

    private fun onErrorDialogConfirmed(dialog: ConfirmDialog) {

    }

    fun showBlockedToast(errorMsg: String?) {
        if (errorMsg == "4070880000000") {
            ToastUtils.showWithDuration("该账号已被永久封禁", 1)
        } else {
            // A null or non-numeric value becomes 0, which drops the remaining-time suffix; a
            // positive value is taken as a millisecond time and reduced by FApp.getServerTime().
            val unBlockTime = errorMsg?.toLongOrNull() ?: 0L
            val timeDes = if (unBlockTime > 0) {
                val remainingTime = unBlockTime - FApp.getServerTime()
                ",剩余时间${formatRemainingTime(remainingTime)}"
            } else {
                ""
            }
            ToastUtils.showWithDuration("该账号已被封禁$timeDes", 1)
        }
    }

    private fun formatRemainingTime(time: Long): String {
        // Example: 90061000 ms gives 90061 s, so 1 day, 1 hour, 1 minute and 1 second, shown as
        // 1天1小时1分钟1秒; zero units are left out.
        val sec = time / 1000
        val day = sec / (3600 * 24)
        val hour = (sec - day * 3600 * 24) / 3600
        val min = (sec - day * 3600 * 24 - 3600 * hour) / 60
        val second = (sec % 60)
        var timeStr = ""
        if (day > 0) timeStr = "${day}天"
        if (hour > 0) timeStr = "${timeStr}${hour}小时"
        if (min > 0) timeStr = "${timeStr}${min}分钟"
        if (second > 0) timeStr = "${timeStr}${second}秒"
        return timeStr
    }
}
