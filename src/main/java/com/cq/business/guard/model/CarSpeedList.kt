/*
 * One reward stage: an id, a threshold value and a state code.
 */
package com.cq.business.guard.model

import androidx.annotation.Keep

@Keep
class CarSpeedList(
    val speedId: Int,
    val base: Long,
    val states: Int,
)
