/*
 * Diamond balance of the current account, with the server time.
 */
package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

@Keep
class XzBalanceBean(
    val userMoney: Long = 0,//当前账户钻石余额
) : NowTimeBean()
