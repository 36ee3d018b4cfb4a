package com.cq.business.tul.model

import androidx.annotation.Keep

//初始化数据
@Keep
class TulInitBean(
    val balance: Long = 0,
    val price: Long = 1000,
    val goodsId: Int = 0,
    val fromUuid: String = "",
    val userType: Int = 0,
    val rankUrl: String = "",
    val winList: List<String> = emptyList(),
    val stageInfo: StageInitBean = StageInitBean(),
)
