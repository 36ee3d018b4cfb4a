package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 视讯小玩家页排行榜实体
 */
@Keep
class BigGamerBean(
    @SerializedName("BigGamer2023TotalRank")
    var selfRank: BigGamerSelfBean?,
    var rankList: List<BigGamerListItemBean>?
)
