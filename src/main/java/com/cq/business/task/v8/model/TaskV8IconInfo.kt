/*
 * Icon, button and link texts for one task; every field defaults to empty or zero, so
 * TaskV8IconInfo() needs no arguments.
 */
package com.cq.business.task.v8.model

import androidx.annotation.Keep

@Keep
class TaskV8IconInfo(
    val icon: String = "", val button: String = "",
    val optBtn1: String = "", val awardTitle: String = "",
    val optBtn2: String = "", val shortLink1: String = "",
    val shortLink2: String = "", val shortLink3: String = "",
    val backType: Int = 0,
    val isBindTask: Int = 0
)
