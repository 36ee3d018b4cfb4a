package com.cq.business.site.v3.model

import androidx.annotation.Keep

/**
 * @description 广播业务模型
 */
@Keep
class ChannelBean(
        val pageSize: Int = 0, // 每页数据条数
        val totalPage: Int = 0, // 总页数
        val count: Int = 0, // 总数
        val list: List<ChannelBroadBean> = emptyList()
)
