/*
 * News entry pairing a nickname with a remark, both defaulting to empty.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
class NewsItem(
        val nickName: String = "",
        val remark: String = ""
)
