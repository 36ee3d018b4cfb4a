/*
 * Describes a goods item that can be published: image, name, held count and two limits, all
 * defaulting to zero or empty.
 */
package com.cq.business.treasure2

import androidx.annotation.Keep

@Keep
class PublishPropInfo(
        val goodsId: Int = 0,
        val goodsImg: String = "",
        val goodsName: String = "",
        val goodsNum: Int = 0,
        val max: Int = 0,
        val inMax: Int = 0
)
