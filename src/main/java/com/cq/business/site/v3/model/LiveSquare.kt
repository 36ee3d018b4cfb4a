package com.cq.business.site.v3.model

import androidx.annotation.Keep

/**
 * @description 直播广场
 */
@Keep
class LiveSquare(
        val custom: Int = 0, // 是否后台自定义(0 否, 1是)
        val list: List<ChannelBroadBean> = emptyList()
)
