/*
 * Holds one price option of a car, with its day count, prices and discount, plus a mutable
 * isSelect flag.
 */
package com.cq.business.car2

import androidx.annotation.Keep

@Keep
class SaleBean(
    val day: Long = 0L,
    val priceId: Long = 0L,
    val price: Long = 0L,
    val salePrice: Long = 0L,
    val discount: Int = 0,
    val discountImg: String = "",
    val maxDay: Int = 0,
    var isSelect: Boolean = false,
){
}
