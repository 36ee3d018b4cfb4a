/*
 * Outcome of a car life-up attempt, keeping successful and failed awards in separate lists with
 * their own counts; every field defaults to zero or empty.
 */
package com.cq.business.workshop

import androidx.annotation.Keep

@Keep
class CarLifeUpResult(
    val upType: Int = 0,
    val carId: Long = 0,
    val carName: String = "",
    val carLevel: Int = 0,
    val starLevel: Int = 0,
    val sucList: List<CarStarUpAward> = emptyList(),
    val failList: List<CarStarUpAward> = emptyList(),
    val upCount: Int = 0,
    val sucCount: Int = 0,
    val failCount: Int = 0,
    val leftDays: Int = 0,
    val type: Int = 0
)
