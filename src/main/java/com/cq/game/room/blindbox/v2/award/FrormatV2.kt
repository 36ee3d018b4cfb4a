/*
 * Number display helpers for award tiles: thousands grouping for prices and a compact k form for
 * large counts.
 */
package com.cq.game.room.blindbox.v2.award

import java.math.RoundingMode
import java.text.DecimalFormat

fun Number.formatWithGrouping(): String {
    val decimalFormat = DecimalFormat()
    decimalFormat.applyPattern(",###")
    return decimalFormat.format(this)
}

fun Number.formatCompactCount(): String {
    // Text shorter than 5 characters is returned as is. Longer values are divided by 1000 and cut
    // to one decimal, e.g. 99999 becomes 99.9k.
    if (this.toString().length < 5) {
        return this.toString()
    }
    val v = this.toLong() / 1000.0
    DecimalFormat("#.#").run {
        roundingMode = RoundingMode.DOWN
        return format(v) + "k"
    }
}
