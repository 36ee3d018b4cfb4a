/*
 * Pairs a time threshold with the ordered task keys offered below it.
 */
package com.cq.business.task.v10.model

import androidx.annotation.Keep

@Keep
class TaskV10Config(
    val second: Int,
    val taskList: List<String>
)
