/*
 * Holds one room entry for channel lists. remark0 is computed once from type, while role and
 * isLiving are recomputed from the fields on every read.
 */
package com.cq.business.site.v3.model

import androidx.annotation.Keep
import kotlin.LazyThreadSafetyMode

@Keep
class ChannelBroadBean(
        val userId: Long = 0L,
        val roomId: Long = 0L,
        val nickName: String = "",
        val avatar: String = "",
        var type: Int = 0, // 类型：0、无，1、守护，2、关注
        val tagType: Int = 0,
        val broadLevel: Int = 0, // 房间等级
        val guardEndTime: String = "", // 守护结束时间
        val guardValue: Long = 0L, // 亲密度
        val followTime: String = "", // 关注时间
        val roleType: Int = 0
) {

    // remark
    val remark0: String by lazy(LazyThreadSafetyMode.NONE) {
        // Computed on first read without locking. A later change to the mutable type, such as the
        // reset of 5 to 0 in SiteV3Model, is not reflected once this value exists.
        when (type) {
            1 -> "亲密度$guardValue    到期时间: $guardEndTime"
            2 -> "关注时间: $followTime"
            else -> ""
        }
    }

    // 角色
    val role: Int
        get() = if (type == 3) roleType else 0

    val isLiving: Boolean
        get() = tagType.let {
            // A tagType of 1 or 2 counts as living. A value of 0, 3 or any other number does not.
            it in 1..2
        }
}
