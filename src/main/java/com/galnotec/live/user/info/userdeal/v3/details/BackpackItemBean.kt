/*
 * One backpack record row; timeFormat passes time to formatDate with a pattern that puts the date
 * and the clock time on separate lines.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import androidx.annotation.Keep
import com.cq.library.utils.formatDate

@Keep
class BackpackItemBean(val time: Long, val type: String, val goodsName: String, val goodsCount: String) {
    val timeFormat: String?
        get() = time.formatDate("yyyy.MM.dd\nHH:mm")
}
