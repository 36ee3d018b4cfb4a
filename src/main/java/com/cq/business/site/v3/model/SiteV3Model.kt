/*
 * Fetches home-page data as RxJava Observables, and each HTTP request here adds the XiuMap.login()
 * parameters. loadSiteAll zips the card, task, noc banner and live square streams, so one
 * SiteAllBean is emitted only after all four emit. The remaining loaders serve paging of my rooms
 * and per-type card lists on their own.
 */
package com.cq.business.site.v3.model

import com.cq.business.task.v8.model.TaskV8ItemListSite
import com.cq.business.task.v8.model.TaskV8Model
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable

@Suppress("MemberVisibilityCanBePrivate")
object SiteV3Model : UrlDomainConstants() {

    /**
     * 轮播拼装数据
     */
    fun loadSiteAll(): Observable<SiteAllBean> {
        // 异步批量请求
        val cardList = loadRecommendCards()
        val taskList = loadTaskList()
        val nocBanner = loadNocBanner()
        val liveSquare = loadLiveSquare()
        // zip pairs items by position and fails if any source fails. Only the noc banner recovers
        // on its own, so an error in cards, tasks or live square fails the whole result.
        return Observable.zip(cardList, taskList, nocBanner, liveSquare) { t1, t2, t3, t4 ->
            SiteAllBean(t1, t2, t3, t4)
        }
    }

    /**
     * 轮播卡片
     */
    fun loadRecommendCards(): Observable<List<SiteV3CardBean>> {
        return XOk.get(UrlDomainConstants.getApi("system/business/site/top/recommend"))
                .addXiu(XiuMap.login())
                .asResponseList(SiteV3CardBean::class.java)
    }

    /**
     * 任务列表
     */
    fun loadTaskList(): Observable<TaskV8ItemListSite> {
        return TaskV8Model.fetchTaskSites()
    }

    /**
     * noc 弹窗
     */
    fun loadNocBanner(): Observable<NocBanner> {
        // The banner object is parsed from the "info" field. On any error, a default NocBanner
        // with an empty image and empty click info is emitted instead, so the zip can still
        // complete.
        return XOk.get(UrlDomainConstants.getApi("system/business/site/smt"))
                .addXiu(XiuMap.login())
                .asCusResultParser(NocBanner::class.java, "info")
                .onErrorReturnItem(NocBanner())
    }

    fun loadLiveSquare(): Observable<LiveSquare> {
        return XOk.get(UrlDomainConstants.getApi("room/user/my/v2/choice"))
                .addXiu(XiuMap.login())
                .asResponse(LiveSquare::class.java)
                .doOnNext {
                    // Only custom lists (custom 1) are rewritten. Type 5 items are set to 0 in
                    // place before subscribers receive the list, which is why type is a var. A
                    // later remark0 read on such an item gives an empty string.
                    if (it.custom == 1) {
                        it.list.forEach { item ->
                            // 自定义列表中 type 为 5 的统一改为 0
                            if (item.type == 5) {
                                item.type = 0
                            }
                        }
                    }
                }
    }

    /**
     * 加载更多
     */
    fun loadMyRooms(type: Int, pageIndex: Int): Observable<ChannelBean> {
        // Returns one page of ChannelBean. The list type and page index are sent as string
        // parameters together with the login parameters.
        return XOk.get(UrlDomainConstants.getApi("room/user/my/v2/detail"))
                .addXiu(XiuMap.login()
                        .add("type", type.toString())
                        .add("pageIndex", pageIndex.toString()))
                .asResponse(ChannelBean::class.java)
    }

    /**
     * 卡片列表
     */
    fun loadTypeList(typeId: Int): Observable<List<SiteV3CardBean>> {
        // A typeId of 1 uses the site type endpoint. Any other value uses the business type
        // endpoint with location 1. Both branches drop cards with an empty bannerImg in place; for
        // example, three cards where one lacks a bannerImg emit a list of two.
        return if (typeId == 1) {
            XOk.get(UrlDomainConstants.getApi("system/business/site/type/list"))
                    .addXiu(XiuMap.login().add("typeId", typeId.toString()))
                    .asResponseList(SiteV3CardBean::class.java)
                    .doOnNext {
                        // 过滤掉没轮播图的
                        it.removeAll { item -> item.bannerImg.isEmpty() }
                    }
        } else {
            XOk.get(UrlDomainConstants.getApi("system/business/type/list"))
                    .addXiu(XiuMap.login()
                            .add("typeId", typeId.toString())
                            .add("location", "1"))
                    .asResponseList(SiteV3CardBean::class.java)
                    .doOnNext {
                        // 过滤掉没轮播图的
                        it.removeAll { item -> item.bannerImg.isEmpty() }
                    }
        }
    }
}
