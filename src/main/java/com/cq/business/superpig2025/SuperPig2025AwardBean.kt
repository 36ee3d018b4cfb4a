/*
 * Holds one selectable award item parsed from the awardList JSON.
 */
package com.cq.business.superpig2025

import androidx.annotation.Keep

@Keep
class SuperPig2025AwardBean(
    val awardImg: String, // 奖励图标URL
    val awardRemark: String, // 奖励描述
    var isSelect: Boolean
)
