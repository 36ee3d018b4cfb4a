/*
 * One award line in AwardInfoBean.awardList, with name, count, image and unit defaulting to empty
 * or zero.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class AwardItem(
    /**
     * 钻石名字
     */
    val awardName: String = "",

    /**
     * 对应钻石的数量
     */
    val awardNum: Int = 0,

    /**
     * 对应钻石的图片
     */
    val awardImg: String = "",

    /**
     * 钻石单位
     */
    val awardUnit: String = ""
)
