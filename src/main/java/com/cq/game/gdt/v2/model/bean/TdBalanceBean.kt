/*
 * Current account balance, returned with the server time.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class TdBalanceBean(
    val balance: Long = 0,//当前用户账户余额
) : NowTimeBean()
