/*
 * Builds logged-in GET requests to the mic recommend and search endpoints, each parsed into a list
 * of MicItem.
 */
package com.cq.room.pk.play.ui.data

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap

object MicModel {
    fun fetchRecommendMics() = XOk.get(UrlDomainConstants.getApi("room/mic/v2/recommend"))
        .addXiu(XiuMap.login())
        .asResponseList(MicItem::class.java)

    /**
     * The keyword is sent as targetId on top of the login parameters.
     */
    fun searchMics(keyword: String) = XOk.get(UrlDomainConstants.getApi("room/mic/v2/search"))
        .addXiu(XiuMap.login().add("targetId", keyword))
        .asResponseList(MicItem::class.java)
}
