package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

/**
 * <p>包名：com.cq.game.gdt.v2.model.bean</p>
 * <p>描述：大财主自己信息</p>
 */
@Keep
class BigGamerSelfBean(
    val rank: String = "", //排名，-1则是未上榜
)
