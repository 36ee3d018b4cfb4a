/*
 * Award entry holding the creation time, amount and remark, each with a default.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
class AwardSucItem(
        val createTime: Long = 0,
        val amount: Long = 0,
        val awardRemark: String = ""
)
