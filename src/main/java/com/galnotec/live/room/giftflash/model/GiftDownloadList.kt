/*
 * Keeps resolved gift download URLs, recorded only in non-release builds or for one fixed user id,
 * and lists them in a dialog.
 */
package com.galnotec.live.room.giftflash.model

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.env.view.AppEnvironment
import com.cq2.user.lib.FUser

/**
 * 大动画下载记录
 */
internal object GiftDownloadList {

    private val items = mutableListOf<CharSequence>()

    fun addItem(url: CharSequence) {
        if (isEnabled()) {
            synchronized(items) { items.add(url) }
        }
    }

    fun isEnabled(): Boolean {
        return !AppEnvironment.isRelease() || FUser.getUserId() == 175918938L
    }

    fun showDialog(context: Context) {
        // The list is copied under the lock so entries added by downloads meanwhile do not disturb
        // the dialog.
        AlertDialog.Builder(context).setTitle("大动画下载列表")
            .setItems(synchronized(items) { items.toTypedArray() }) { di, i -> Tracker.onClick(di, i) }.create().show()
    }
}
