/*
 * Task list with the user type and a phone-bound flag that defaults to true.
 */
package com.cq.business.task.v8.model

import androidx.annotation.Keep

@Keep
class TaskV8ItemList(
    val list: List<TaskV8Item> = emptyList(),
    val userType: Int = 0,
    val isBindMobile: Boolean = true
)
