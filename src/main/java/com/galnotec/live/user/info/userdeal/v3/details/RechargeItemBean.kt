/*
 * One recharge order row; timeFormat formats time through formatDate, with the date and clock time
 * on separate lines.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import androidx.annotation.Keep
import com.cq.library.utils.formatDate

@Keep
class RechargeItemBean(val orderId: String, val type: String, val rmb: String, val time: Long, val states: String) {

    val timeFormat: String?
        get() = time.formatDate("yyyy.MM.dd\nHH:mm")
}
