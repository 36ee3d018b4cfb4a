/*
 * Guard-list response holding members, reward stages, a speed value, text and an isGuard flag.
 */
package com.cq.business.guard.model

import androidx.annotation.Keep

@Keep
class GuardV8Bean(
    val list: MutableList<GuardInfoBean>,
    val speedList: List<CarSpeedList>,
    val speed: Int,
    val content: String,
    val isGuard: Int,
)
