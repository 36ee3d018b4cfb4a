/*
 * Groups gift beans under one tag id and name, in a mutable list.
 */
package com.galnotec.live.gift2.bean

import androidx.annotation.Keep

@Keep
class GiftTagBean(
    val tagId: Int = 0,
    val tagName: String = "",
    val giftList: MutableList<GiftBean> = mutableListOf()
): ITagBean<GiftBean>
