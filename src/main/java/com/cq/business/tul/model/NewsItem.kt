package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
internal class NewsItem(
        val nickName: String = "",
        val remark: String = ""
)
