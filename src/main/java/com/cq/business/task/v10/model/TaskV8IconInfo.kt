/*
 * Immutable display data for one task: icon, button and option labels, award title, three short
 * links, background type and bind-task flag, each defaulting to empty or zero.
 */
package com.cq.business.task.v10.model

import androidx.annotation.Keep

@Keep
class TaskV8IconInfo(
    val icon: String = "",
    val button: String = "",
    val optBtn1: String = "",
    val awardTitle: String = "",
    val optBtn2: String = "",
    val shortLink1: String = "",
    val shortLink2: String = "",
    val shortLink3: String = "",
    val backType: Int = 0,

    val isBindTask: Int = 0
)
