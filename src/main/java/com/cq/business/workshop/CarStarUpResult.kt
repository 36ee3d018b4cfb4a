/*
 * Outcome of a star-up attempt, with awards, a status code and remaining days; every field
 * defaults to zero or empty.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
class CarStarUpResult(
    val upType: Int = 0,
    val carId: Long = 0,
    val carName: String = "",
    val starLevel: Int = 0,
    val awardList: List<CarStarUpAward> = emptyList(),
    val status: Int = 0,
    val carLevel: Int = 0,
    val leftDays: Int = 0
)
