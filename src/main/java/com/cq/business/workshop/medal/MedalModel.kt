/*
 * Builds the three medal API requests as Rx observables on one shared object. Each request carries
 * the XiuMap.login() parameters. The two list calls parse MedalBean items from the response's
 * "useList" field. The wear call sends a wear or take-off action and expects no payload.
 */
package com.cq.business.workshop.medal

import com.cq.business.workshop.MedalBean
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable

object MedalModel : UrlDomainConstants() {
    private val currentListUrl = getApi("medal/user/current/list")
    private val wearUrl = getApi("medal/user/wear")
    private val listV2Url = getApi("medal/user/list/v2")
    fun getCurrentMedals(): Observable<List<MedalBean>> {
        return XOk.get(currentListUrl)
            .addXiu(XiuMap.login())
            .asCusListParser(MedalBean::class.java,"useList")
    }

    /**
     * type and medalId are sent as strings. MedalWearView always passes 2 here, while
     * WorkPMedalFragment passes 1 or 2 depending on the medal's states.
     */
    fun wearMedal(medalId:Int,type:Int):Observable<NoResult>{
        return XOk.get(wearUrl)
            .addXiu(XiuMap.login().put("type","${type}").put("medalId","$medalId"))
            .asResponse(NoResult::class.java)
    }


    fun getMedalList():Observable<List<MedalBean>>{
        return XOk.get(listV2Url)
            .addXiu(XiuMap.login())
            .asCusListParser(MedalBean::class.java,"useList")
    }
}
