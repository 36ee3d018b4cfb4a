/*
 * One task with its awards, progress and icon data; states is the only mutable field.
 */
package com.cq.business.task.v8.model

import androidx.annotation.Keep

@Keep
class TaskV8Item(
    val taskId: Long = 0L, val content: String = "",
    val title: String = "", val awardList: List<TaskV8Award> = emptyList(),
    val speedBase: Int = 0, val speed: Int = 0,
    var states: Int = 0, val iconInfo: TaskV8IconInfo = TaskV8IconInfo()
) {
    /**
     * Built on each read: speed 2 and speedBase 5 give "title (2/5)".
     */
    val titleFormat: String
        get() = "$title ($speed/$speedBase)"
}
