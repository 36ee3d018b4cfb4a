/*
 * Outcome of a car level-up, with the success count, remaining days and awarded goods; every field
 * defaults to zero or empty.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
class CarLevelUpResult(
    val upType: Int = 0,
    val carId: Long = 0,
    val carName: String = "",
    val carLevel: Int = 0,
    val sucCount: Int = 0,
    val leftDays: Int = 0,
    val awardList: List<CarStarUpAward> = emptyList(),
)
