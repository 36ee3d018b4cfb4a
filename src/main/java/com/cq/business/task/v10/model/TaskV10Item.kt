/*
 * Holds one guide task. The dialog reads taskId, the first of awardList and iconInfo.shortLink2.
 */
package com.cq.business.task.v10.model

import androidx.annotation.Keep

@Keep
class TaskV10Item(
    val taskId: Long = 0,
    val content: String = "",
    val title: String = "",
    val awardList: List<TaskV8Award> = emptyList(),
    val speedBase: Int = 0,
    val speed: Int = 0,
    var states: Int = 0,
    val iconInfo: TaskV8IconInfo = TaskV8IconInfo()
)
