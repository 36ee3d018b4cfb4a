/*
 * Builds the two requests of the mobile-binding flow, each on a fresh XiuMap.login() parameter map
 * sent as a GET. fetchVCode sends the mobile number and area code, then turns the string response
 * into its "validTime" integer through parseValidTime. bindMobile sends the code the user entered,
 * the normalized source and an optional objectId, and yields only a NoResult outcome.
 */
package com.cq.business.loginbasic.bind.model

import com.cq.business.loginbasic.bind.BindSource
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.json.JsonUtils
import io.reactivex.Observable

object Bind8Model {

    @JvmStatic
    fun fetchVCode(mobile: String, areaCode: String): Observable<Int> {
        val map = XiuMap.login()
        map.put("mobile", mobile)
        map.put("areaCode", areaCode)
        return XOk.get(UrlDomainConstants.getApi("user/mobile/vcode"))
            .addXiu(map)
            .asResponse<String>(String::class.java)
            .map { Bind8Model.parseValidTime(it) }
    }

    @JvmStatic
    fun bindMobile(mobile: String, vCode: String, areaCode: String, source: String, objectId: String?): Observable<NoResult> {
        val map = XiuMap.login()
        map.put("mobile", mobile)
        map.put("vCode", vCode)
        map.put("areaCode", areaCode)
        // Passes source through BindSource.normalizeSource, so the server gets the normalized
        // value and not the caller's raw string.
        map.put("source", BindSource.normalizeSource(source))
        // When objectId is null the key is left out of the request, rather than sent with an empty
        // value.
        if (objectId != null) {
            map.put("objectId", objectId)
        }
        return XOk.get(UrlDomainConstants.getApi("user/mobile/bind"))
            .addXiu(map)
            .asNoResultParser()
    }

    @JvmStatic
    fun parseValidTime(result: String): Int {
        return JsonUtils.getInt(result, "validTime")
    }
}
