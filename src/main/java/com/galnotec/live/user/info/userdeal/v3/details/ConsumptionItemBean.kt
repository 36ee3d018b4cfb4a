/*
 * One consumption row; timeFormat formats time through formatDate, with the date above the clock
 * time.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import androidx.annotation.Keep
import com.cq.library.utils.formatDate

@Keep
class ConsumptionItemBean(val time: Long, val type: String, val detail: String, val amount: String) {

    val timeFormat: String?
        get() = time.formatDate("yyyy.MM.dd\nHH:mm")
}
