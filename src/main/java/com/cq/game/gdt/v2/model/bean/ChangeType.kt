/*
 * Describes how the nickname was changed and when the next free change opens.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class ChangeType(
    val changeType: Int = 0,//更改昵称类型, 0：未更改即使用原始昵称；1：免费更改；2：直播打赏更改
    val endTime: Long = 0L,//下次免费可以更改时间（毫秒）
)
