/*
 * Formats dates, numbers and second counts into strings, reusing format objects cached by pattern.
 */
package com.cq.library.utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

private val formatCache = mutableMapOf<String, Format>()

/**
 * 日期格式化
 */
fun Long?.formatDate(format: String): String? {
    if (this == null) return null
    var df = formatCache[format]
    if (df == null) {
        df = SimpleDateFormat(format, Locale.CHINA)
        formatCache[format] = df
    }
    return df.format(this)
}

/**
 * 数字格式化
 */
fun Number?.formatNumber(format: String): String? {
    if (this == null) return null
    var df = formatCache[format]
    if (df == null) {
        df = DecimalFormat(format)
        // Rounding down truncates: pattern 0.00 turns 1.239 into 1.23.
        df.roundingMode = RoundingMode.DOWN
        formatCache[format] = df!!
    }
    return df.format(this)
}

/**
 * 格式化为  (分钟:秒钟  02:00)
 */
fun formatClock(seconds: Long): String {
    // 125 seconds give 02:05.
    val m = seconds / 60
    val s = seconds % 60
    return (if (m < 10) "0$m" else m.toString()) + ":" + if (s < 10) "0$s" else s
}

/**
 * 格式化为  (x天x小时x分，不足一分钟时为x秒)
 */
fun formatDuration(during: Long): String {
    // Seconds split into days, hours and minutes: 90061 gives 1天1小时1分.
    var remaining = during
    val dd = remaining / (60 * 60 * 24)
    remaining -= dd * (60 * 60 * 24)
    val hh = remaining / (60 * 60)
    val mm = (remaining - hh * (60 * 60)) / 60
    val buffer = StringBuilder()
    if (dd > 0) buffer.append("${dd}天")
    // Hours print whenever minutes do, so 120 seconds give 0小时2分.
    if (hh > 0 || mm > 0) buffer.append("${hh}小时")
    if (mm > 0) buffer.append("${mm}分")
    // Seconds print only under a minute, so 61 gives 0小时1分 and 0 gives 0秒.
    if (during < 60) buffer.append("${during % 60}秒")
    return buffer.toString()
}
