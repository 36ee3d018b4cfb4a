package com.cq.business.workshop

import androidx.annotation.Keep

/**
 * 填写邀请码
 */
@Keep
class GuideInfo(
    val shortUrl: String = "",  //邀请码地址
    val goodsId: Long = 0,      //物品ID
    val content: String         //文本内容
)
