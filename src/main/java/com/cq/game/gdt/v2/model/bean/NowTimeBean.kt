/*
 * Base class that gives subclasses the server's current time in milliseconds.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
open class NowTimeBean(
    val nowTime: Long = 0,//服务器当前时间-ms
)
