/*
 * Holds the personal-store endpoints and builds one request per server call. Each request is a GET
 * carrying the login parameter map plus call-specific fields, and it is parsed into a bean or list
 * and returned as an Observable. getConfigAndGoods combines two requests into one result, and
 * getRecords regroups its response into titled sections before emitting it.
 */
package com.cq.business.treasure2

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

object Tre2Model : UrlDomainConstants() {
    val recordUrl = getApi("fee/personalstore/record")
    val removeUrl = getApi("fee/personalstore/remove")
    val detailUrl = getApi("fee/personalstore/detail")
    val listUrl = getApi("fee/personalstore/list")
    val exchangeUrl = getApi("fee/personalstore/exchange")
    val imListUrl = getApi("fee/personalstore/im/list")
    val imChangeUrl = getApi("fee/personalstore/im/change")
    /**
     * The timestamp query is computed once, when the object is first initialized, so it stays the
     * same for the rest of the process.
     */
    val htmlUrl: String = getHtmlApi("help/m/treasureHouse?v=${System.currentTimeMillis()}")

    /**
     * Pages hold a fixed 50 items. The page index is sent unchanged, so the caller decides the
     * numbering.
     */
    fun getPersonalList(page: Int): Observable<Tre2ParentBean> {
        return XOk.get(listUrl)
                .addXiu(XiuMap.login().put("pageIndex", page.toString()).put("pageSize", "50"))
                .asResponse(Tre2ParentBean::class.java)
    }

    fun exchange(rowguid: String, num: Int): Observable<Tre2Bean> {
        return XOk.get(exchangeUrl)
                .addXiu(XiuMap.login().put("rowguid", rowguid).put("num", num.toString()))
                .asResponse(Tre2Bean::class.java)
    }

    /**
     * zip emits a single config-and-goods pair only after both requests have emitted, and an error
     * from either request fails the combined stream.
     */
    fun getConfigAndGoods(): Observable<Pair<PublishConfig, List<PublishPropInfo>>> {
        val configSource = XOk.get(getApi("fee/personalstore/config"))
                .addXiu(XiuMap.login())
                .asResponse(PublishConfig::class.java)
        val listSource = XOk.get(getApi("fee/personalstore/goodsList"))
                .addXiu(XiuMap.login())
                .asResponseList(PublishPropInfo::class.java)
        return Observable.zip(
                configSource,
                listSource,
                BiFunction { config, list -> config to list }
        )
    }

    /**
     * outInfo and inInfo are each a pair of goods id and quantity. targetId, showType and top fall
     * back to 0 or "0" when omitted.
     */
    fun addExchange(
        exchangeType: Int,
        targetId: Long = 0,
        outInfo: Pair<Int, Int>,
        inInfo: Pair<Int, Int>,
        showType: CharSequence = "0",
        top: Int = 0
    ): Observable<NoResult> {
        return XOk.get(getApi("fee/personalstore/add"))
                .addXiu(
                        XiuMap.login()
                                .add("exchangeType", exchangeType.toString())
                                .add("targetId", targetId.toString())
                                .add("outGoodsId", outInfo.first.toString())
                                .add("outGoodsNum", outInfo.second.toString())
                                .add("inGoodsId", inInfo.first.toString())
                                .add("inGoodsNum", inInfo.second.toString())
                                .add("showType", showType.toString())
                                .add("top", top.toString())

                )
                .asNoResultParser()
    }

    fun getUserInfo(userId: String): Observable<SearchUserInfo> {
        return XOk.get(getApi("fee/personalstore/userInfo"))
                .addXiu(
                        XiuMap.login().add("targetId", userId)
                )
                .asResponse(SearchUserInfo::class.java)
    }

    fun getRecords(): Observable<List<Tre2RecordBean>> {
        return XOk.get(recordUrl)
                .addXiu(XiuMap.login())
                .asResponseList(Tre2RecordBean::class.java)
                .map {
                    // An empty response passes through unchanged, so no title row is made.
                    return@map if (it.isEmpty()) {
                        it
                    } else {
                        // Records of the first and the last time, each group under its own title row
                        val start = it.first()
                        val end = it.last()
                        val result = arrayListOf<Tre2RecordBean>()
                        result.add(Tre2RecordBean(1, buyTime = start.buyTime))

                        val startList = arrayListOf<Tre2RecordBean>()
                        it.forEach { bean ->
                            if (bean.time == start.time) {
                                startList.add(bean)
                            }
                        }
                        result.addAll(startList)
                        if (end.time != start.time) {
                            val endList = arrayListOf<Tre2RecordBean>()
                            it.forEach { bean ->
                                if (bean.time == end.time) {
                                    endList.add(bean)
                                }
                            }
                            if (endList.isNotEmpty()) {
                                result.add(Tre2RecordBean(1, buyTime = end.buyTime))
                                result.addAll(endList)
                            }
                        }
                        result
                    }
                }
    }


    fun getImList(): Observable<List<TradeBean>> {
        return XOk.get(imListUrl)
                .addXiu(XiuMap.login())
                .asResponseList(TradeBean::class.java)
    }

    fun changeImStatus(rowguid: String, type: Int, exchangeType: Int): Observable<NoResult> {
        return XOk.get(imChangeUrl)
                .addXiu(XiuMap.login().put("rowguid", rowguid).put("type", type.toString())
                        .put("exchangeType", exchangeType.toString()))
                .asResponse(NoResult::class.java)
    }

    fun getDetail(rowguid: String): Observable<ExchangeDialogInfo> {
        return XOk.get(detailUrl)
                .addXiu(
                        XiuMap.login().put("rowguid", rowguid)
                )
                .asResponse(ExchangeDialogInfo::class.java)
    }

    fun removeItem(rowguid: String): Observable<NoResult> {
        return XOk.get(removeUrl)
                .addXiu(
                        XiuMap.login().put("rowguid", rowguid)
                )
                .asResponse(NoResult::class.java)

    }
}
