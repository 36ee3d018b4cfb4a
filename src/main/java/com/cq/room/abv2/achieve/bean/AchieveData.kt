/*
 * Holds a parsed gift-wall snapshot and exposes it as one list, achievement groups before wall
 * groups, each part sorted by sort ascending and rebuilt on every access.
 */
package com.cq.room.abv2.achieve.bean

import androidx.annotation.Keep

@Keep
class AchieveData(
    private val giftAchievementMap: Map<String, AchieveGroup> = emptyMap(),
    private val giftWallInfo: Map<String, AchieveGroup> = emptyMap()
) {

    val list: List<AchieveGroup>
        get() {
            val list = arrayListOf<AchieveGroup>()
            list += giftAchievementMap.values.map { it.sortChild() }.sortedBy { it.sort }

            list += giftWallInfo.values.map { it.sortChild() }.sortedBy { it.sort }
            return list
        }

}
