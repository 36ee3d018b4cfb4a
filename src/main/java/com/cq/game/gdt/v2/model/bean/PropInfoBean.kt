package com.cq.game.gdt.v2.model.bean

import androidx.annotation.Keep

/**
 * number is var, the only mutable field here, so a held count can be updated in place.
 */
@Keep
class PropInfoBean(
    val moneyIndex: Int, //价格档位，0：自定义，1：1个，2：50个，3：99，4：999个，5：9999个，6：99999个
    val goodsId: Int, //商品id 30001:1开  30002 5开 30003 10开 30004 1巫蛊 30005 2巫蛊 30006 10攻击 30007 100攻击 30008 500攻击 30009星图
    var number: Long,//总数量
)
