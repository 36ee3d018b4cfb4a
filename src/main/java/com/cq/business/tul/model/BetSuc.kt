/*
 * Bet result holding ids and counts; @Keep preserves the names from shrinking.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
class BetSuc(
        val betId: Int = 0,
        val betCount: Int = 0,
        val addCount: Int = 0,
        val myCount: Int = 0,
        val gameId: String = ""
)
