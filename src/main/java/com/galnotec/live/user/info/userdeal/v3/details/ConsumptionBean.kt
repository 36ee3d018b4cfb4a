/*
 * Consumption page response: the item list plus the page count as totalPage.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import androidx.annotation.Keep

@Keep
class ConsumptionBean(total: Int, val list: List<ConsumptionItemBean>) : BesaBean<ConsumptionItemBean>(total, list)
