/*
 * Task list shaped for display, with a fixed default title string.
 */
package com.cq.business.task.v8.model

import androidx.annotation.Keep

@Keep
class TaskV8ItemListSite(
    val list: List<TaskV8Item> = emptyList(),
    val title: String = "福利飞梭"
)
