/*
 * Wraps the list of per-fruit BetInfo totals, and the list is required.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class BetInitBean(
    val betInfoList:List<BetInfo>
)
