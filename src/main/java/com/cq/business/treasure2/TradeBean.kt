/*
 * Extends Tre2Bean with trade-list fields and derives display values from them: an avatar URL, a
 * short time string, and drawable ids chosen by the inherited exchangeType.
 */
package com.cq.business.treasure2

import android.text.format.DateUtils
import androidx.annotation.Keep
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.library.utils.formatDate

@Keep
class TradeBean(
        val userType: Int,
        var states: Int,
        val targetNick: String,
        val targetAvatar: String,
        val time: Long,
        val targetId: Long,
        var unRead: Int
) : Tre2Bean() {


    val avatar: String get() = ImageUrlConstants.getAvatar(targetAvatar)

    fun getFormatTime(): String {
        // The same-day check follows local midnight.
        val isSameDay = DateUtils.isToday(time)
        // Example: a time from today shows as HH:mm, such as 14:05, and an earlier one as MM-dd,
        // such as 03-17. A null result from formatDate becomes an empty string.
        return time.formatDate(if (isSameDay) "HH:mm" else "MM-dd") ?: ""
    }

    val tagResId: Int
        get() = if (exchangeType == 4) {
            R.drawable.tre2_im_trade_friend
        } else {
            R.drawable.tre2_im_trade_stall
        }

    val tradeState: Int
        get() = if (exchangeType == 1) {
            R.drawable.tre2_dh_tag
        } else {
            R.drawable.tre2_jh_tag
        }
}
