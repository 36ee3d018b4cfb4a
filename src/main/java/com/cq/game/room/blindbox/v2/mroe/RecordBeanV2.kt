/*
 * Holds one opening record and derives display strings from it: the time, the box name and goods
 * text such as "name*12K".
 */
package com.cq.game.room.blindbox.v2.mroe

import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Locale

@Keep
data class RecordBeanV2(
    val time: Long,
    val boxType: Int,
    val goodsCount: Long,
    val goodsName: String
) {
    val formattedTime: String
        get() {
            // time is formatted as epoch milliseconds, giving text such as "03.07 14:05".
            val sdf = SimpleDateFormat("MM.dd HH:mm", Locale.CHINA)
            return sdf.format(time)
        }
    val boxName: String
        get() = when (boxType) {
            1 -> "高级彩盒"
            2 -> "稀有彩盒"
            3 -> "传说彩盒"
            else -> "高级彩盒"
        }

    private fun numToK(): String {
        // Counts of five or more characters are divided by 1000 and truncated, so 12345 gives
        // "12K" while 9999 stays "9999".
        return if (goodsCount.toString().length >= 5) {
            (goodsCount / 1000).toString() + "K"
        } else {
            goodsCount.toString()
        }
    }

    val explain: String
        get() = goodsName + "*" + numToK()

}
