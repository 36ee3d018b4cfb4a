/*
 * Groups a list of bag items under one tag id and name.
 */
package com.galnotec.live.gift2.bean

import androidx.annotation.Keep

@Keep
class BagTagBean(
    val tagId: Int = 0,
    val tagName: String = "",
    val giftList: List<BagBean> = arrayListOf()
) : ITagBean<BagBean>
