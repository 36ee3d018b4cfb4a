/*
 * Plain data holding a goods id, a day count and two integer price fields.
 */
package com.cq.business.guard.model

import androidx.annotation.Keep

@Keep
class GuardGoods(
    val goodsId: Int,
    val day: Int,
    val salePrice: Int,
    val rmb: Int
)
