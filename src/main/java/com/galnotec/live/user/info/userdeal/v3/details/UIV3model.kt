/*
 * Builds the paged record requests for the detail screens. Each loader sends a GET to the path
 * resolved by getApi. It adds the parameters built by XiuMap.login(), along with the requested
 * pageIndex and a fixed pageSize of 20. It then maps the response into the matching bean as an
 * Observable. The goods and inventory records share BackpackBean.
 */
package com.galnotec.live.user.info.userdeal.v3.details

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable

object UIV3model : UrlDomainConstants() {

    /**
     * Returns the object itself, so every caller gets the same singleton.
     */
    val instance: UIV3model
        get() = this

    // 背包
    fun loadGoodsRecord(index: Int): Observable<BackpackBean> {
        return XOk.get(getApi("fee/account/record/goods"))
            .addXiu(XiuMap.login().put("pageIndex", index.toString()).put("pageSize", "20"))
            .asResponse(BackpackBean::class.java)
    }

    // 库存
    fun loadInventoryRecord(index: Int): Observable<BackpackBean> {
        return XOk.get(getApi("fee/account/record/inventory")).addXiu(XiuMap.login().put("pageIndex", index.toString()).put("pageSize", "20"))
            .asResponse(BackpackBean::class.java)
    }

    // 充值明细
    fun loadRechargeDetail(index: Int): Observable<RechargeBean> {
        return XOk.get(getApi("money/recharge/inDetail/v3")).addXiu(XiuMap.login().put("pageIndex", index.toString()).put("pageSize", "20"))
            .asResponse(RechargeBean::class.java)
    }

    // 消费明细
    fun loadConsumptionDetail(index: Int): Observable<ConsumptionBean> {
        return XOk.get(getApi("money/spent/detail/v3")).addXiu(XiuMap.login().put("pageIndex", index.toString()).put("pageSize", "20"))
            .asResponse(ConsumptionBean::class.java)
    }
}
