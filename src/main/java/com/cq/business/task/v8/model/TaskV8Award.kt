/*
 * Award entry of a task; every field has a default value.
 */
package com.cq.business.task.v8.model

import androidx.annotation.Keep

@Keep
class TaskV8Award(val awardImg: String = "", val awardRemark: String = "", val awardId: Int = 0, val awardCount: Int = 0, val isPack: Int = 0)
