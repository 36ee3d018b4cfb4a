/*
 * Recharge page response: the item list plus the totalPage that isLoadMore checks.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import androidx.annotation.Keep

@Keep
class RechargeBean(totalPage: Int, val list: List<RechargeItemBean>) :
    BesaBean<RechargeItemBean>(totalPage, list)
