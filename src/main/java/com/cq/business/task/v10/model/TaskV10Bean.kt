/*
 * Holds the guide's three tasks by key together with time-ordered configs. showData picks the
 * first config whose second is greater than time, for example 120 against seconds [60, 300] picks
 * 300. It then returns the first unshown key with a positive taskId, marking it shown, or null.
 */
package com.cq.business.task.v10.model

import androidx.annotation.Keep

@Keep
class TaskV10Bean(
    val joyegg: TaskV10Item,
    val car: TaskV10Item,
    val lucky: TaskV10Item,
    val timeList: List<TaskV10Config>
) {
    fun key2Data(key: String): TaskV10Item? {
        return when (key) {
            "lucky" -> lucky
            "car" -> car
            "joyegg" -> joyegg
            else -> null
        }
    }

    fun showData(time: Long): Pair<String, TaskV10Item?>? {
        val config = timeList.firstOrNull {
            time < it.second
        } ?: return null
        return config.taskList.firstOrNull {
            // The taskId check runs first, so tryMarkShown records only keys
            // that are actually offered.
            (key2Data(it)?.taskId ?: 0L) > 0 && TaskV10Model.tryMarkShown(it)
        }?.let {
            it to key2Data(it)
        }
    }
}
