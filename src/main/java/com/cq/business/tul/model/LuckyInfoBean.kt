/*
 * Holds a lucky type and a private count, with a formatted label for display.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep
import com.cq.library.utils.formatNumber

@Keep
class LuckyInfoBean(
        var luckyType: Int = 0,
        private var luckyCount: Int = 0
) {

    val luckyCountFormat: String
        get() = when {
            // Below 1000 the count shows as is; from 1000 to 9999 it is divided by 1000 and
            // formatted with "###.#"; from 10000 the raw float prints, so 12000 gives "12.0K".
            luckyCount < 1000 -> "龙元X$luckyCount"
            luckyCount < 10000 -> "龙元X${(luckyCount / 1000.0F).formatNumber("###.#")}K"
            else -> "龙元X${luckyCount / 1000.0F}K"
        }
}
