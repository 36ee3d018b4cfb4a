/*
 * Keeps a per-user day marker in an MMKV store named by user id, and wraps two pig-activity API
 * requests. hasCheckedInToday compares the stored date with today's yyyy-MM-dd string, and
 * markCheckedInToday writes that string. Both requests carry the login parameters from
 * XiuMap.login().
 */
package com.cq.business.superpig2025

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.formatDate
import com.cq2.user.lib.FUser
import com.tencent.mmkv.MMKV
import io.reactivex.Observable

object SuperPig2025Model {

    fun today(): String {
        // Falls back to an empty string when formatting returns null.
        return System.currentTimeMillis().formatDate("yyyy-MM-dd") ?: ""
    }

    //用户当天是否已经签到
    fun hasCheckedInToday(): Boolean {
        // The store is opened per user id, so each account has its own marker.
        return today() == MMKV.mmkvWithID(FUser.getUserId().toString()).getString(
            "SuperPig2025Model_Day_Key",
            ""
        )
    }

    //标记当天为已签到
    fun markCheckedInToday() {
        MMKV.mmkvWithID(FUser.getUserId().toString()).putString(
            "SuperPig2025Model_Day_Key",
            today()
        )
    }


    fun fetchIcon(): Observable<String> {
        return XOk.get(UrlDomainConstants.getApi("activity/template/pig/icon"))
            .addXiu(
                XiuMap.login()
            )
            .asResponse(String::class.java)
    }

    /*
    * actName	String	活动标识
    pigId	String	动物id
    index	String	动物卡片下标
    * */
    fun fetchAward(actName: String, pigId: Int, index: Int): Observable<NoResult> {
        // The card index is sent one-based: index 0 goes out as "1".
        return XOk.get(UrlDomainConstants.getApi("activity/template/pig/final/award"))
            .addXiu(
                XiuMap.login()
                    .put("actName", actName)
                    .put("pigId", "$pigId")
                    .put("index", "${index + 1}")
            )
            .asNoResultParser()
    }
}
