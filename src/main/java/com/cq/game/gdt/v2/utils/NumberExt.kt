/*
 * Shortens a number for display by the character count of its string form: 5 to 6 characters
 * become thousands with a k suffix, and 7 or more become ten-thousands with a w suffix, cut down
 * to one decimal place.
 */
package com.cq.game.gdt.v2.utils

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 格式化数字(5~6位数显示为k,7位及以上显示为w)
 * 并且只保留1位小数(向下取)
 */
fun Number.formatCompactNumber(): String {
    return when {
        // A minus sign counts toward the length. For example, 12345 becomes 12.345, which formats
        // as "12.3k" because RoundingMode.DOWN truncates rather than rounds.
        this.toString().length in 5..6 -> {// 千
            val num = this.toLong() / 1000.0
            DecimalFormat("#.#").run {
                roundingMode = RoundingMode.DOWN
                "${format(num)}k"
            }
        }
        this.toString().length >= 7 -> { // 7位及以上
            val num = this.toLong() / 10000.0
            DecimalFormat("#.#").run {
                roundingMode = RoundingMode.DOWN
                "${format(num)}w"
            }
        }
        else -> this.toString()
    }
}
