/*
 * Immutable award record with image, remark text, id, count and isPack flag, each defaulting to
 * empty or zero.
 */
package com.cq.business.task.v10.model

import androidx.annotation.Keep

@Keep
class TaskV8Award(
    val awardImg: String = "",
    val awardRemark: String = "",
    val awardId: Int = 0,
    val awardCount: Int = 0,

    val isPack: Int = 0
)
