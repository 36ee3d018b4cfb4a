/*
 * Wraps either a group header or a single goods item as a section entry for a list adapter, and
 * each accessor checks which kind it holds.
 */
package com.cq.room.abv2.achieve.bean

import com.chad.library.adapter.base.entity.SectionEntity

class AchieveSectionEntity : SectionEntity<AchieveGoods> {

    private val achieveGroup: AchieveGroup?

    constructor(group: AchieveGroup) : super(true, null) {
        this.achieveGroup = group
    }

    constructor(t: AchieveGoods) : super(t) {
        this.achieveGroup = null
    }

    /**
     * A header is finished when finishCount reaches goodsCount, for example 5 of 5; a goods entry
     * is finished when it is lit.
     */
    fun isFinished(): Boolean {
        achieveGroup?.also {
            return it.finishCount >= it.goodsCount
        }
        return t.bright
    }

    /**
     * Only header entries hold a group.
     */
    fun getGroup(): AchieveGroup {
        return achieveGroup!!
    }

    fun getProgressTitle(): CharSequence {
        achieveGroup?.also {
            return it.run { "$giftWallTitle 已点亮 $finishCount/$goodsCount" }
        }
        return ""
    }

    fun getExplainTitle(): String {
        return "${achieveGroup?.giftWallTitle}说明"
    }

    fun getDescribeText(): String {
        return achieveGroup?.describe?.joinToString(separator = "\n").orEmpty()
    }

}
