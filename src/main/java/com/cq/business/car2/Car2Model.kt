/*
 * Builds the car store's endpoint URLs once and exposes each request as an RxJava Observable.
 * Every request is a GET that carries XiuMap.login() parameters. buyCar adds priceId and type as
 * strings, and the two list calls parse the response's list field into beans. The help URL gets
 * its timestamp when the object is first loaded.
 */
package com.cq.business.car2

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap

import io.reactivex.Observable

object Car2Model : UrlDomainConstants() {

    /**
     * The v value is fixed at object initialization, so every getHelpUrl call in one process
     * returns the same URL.
     */
    private val helpUrl: String = getHtmlApi("help/m/car?v=${System.currentTimeMillis()}")

    private val carSaleListUrl = UrlDomainConstants.getApi("fee/car/contribute/v3/list/sale")

    private val carRightsListUrl = UrlDomainConstants.getApi("fee/car/contribute/v3/list/rights")

    private val carBuyUrl = UrlDomainConstants.getApi("fee/car/contribute/v3/buy")

    private val carBuyGuardUrl = UrlDomainConstants.getApi("fee/car/contribute/v3/buy/guard")

    fun buyCar(
        priceId: Long,
        type: Int
    ): Observable<NoResult> {
        // Both ids are sent as strings, e.g. priceId 42 and type 2 become priceId=42 and type=2.
        return XOk.get(carBuyUrl)
            .addXiu(XiuMap.login().put("priceId",priceId.toString()).put("type", type.toString()))
            .asResponse(NoResult::class.java)
    }

    fun buyGuard(
    ): Observable<NoResult> {
        return XOk.get(carBuyGuardUrl)
            .addXiu(XiuMap.login())
            .asNoResultParser()
    }

    fun getHelpUrl(): String {
        return helpUrl
    }

    fun fetchSaleList() : Observable<List<Car2KXBean>>{
        return XOk.get(carSaleListUrl)
            .addXiu(XiuMap.login())
            .asCusListParser(Car2KXBean::class.java, "list")
    }

    fun fetchRightsList() : Observable<List<Car2QYBean>>{
        return XOk.get(carRightsListUrl)
            .addXiu(XiuMap.login())
            .asCusListParser(Car2QYBean::class.java, "list")
    }
}
