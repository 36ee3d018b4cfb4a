/*
 * Wraps the binding-related HTTP endpoints as RxJava Observables, each a GET on a path resolved by
 * UrlDomainConstants.getApi with a login parameter map. fetchBindStatus zips the private
 * entry-switch check with the private bind-info request, so callers get both answers as one pair.
 * fetchEnterStates and unbind are called on their own.
 */
package com.cq.game.natives.gdt2.appointment

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable

/**
 * 绑定相关接口
 */
object GdfdAppoModel {

    /**
     * 入口开关状态: system/enter/states
     */
    private fun fetchDemonsPactState(): Observable<Boolean> {
        val businessName = "DemonsPact"
        // pathName is handed to asCusResultParser together with Int as the parsed type.
        val pathName = "states"
        val apiPath = "system/enter/states"
        // Any error becomes 0, so the result is true only when the parsed value is exactly 1; a
        // value of 2 or a failed request both give false, and this Observable emits no error
        // downstream.
        return XOk.get(UrlDomainConstants.getApi(apiPath))
            .addXiu(XiuMap.login().add("businessName", businessName))
            .asCusResultParser(Int::class.java, pathName)
            .onErrorReturn { 0 } // 异常报错, 则状态为0
            .map { it == 1 }
    }

    /**
     * 批量查询业务状态: system/enter/states/batch
     */
    fun fetchEnterStates(): Observable<GdfdEnterInfo> {
        // The four business names go as one comma-separated parameter, matching the four Int
        // fields of GdfdEnterInfo, which default to 0.
        val apiPath = "system/enter/states/batch"
        return XOk.get(UrlDomainConstants.getApi(apiPath))
            .addXiu(XiuMap.login().add("businessNames", "DemonsRank,ContributeCompare,FruitRank,FruitDetail"))
            .asResponse(GdfdEnterInfo::class.java)
    }

    /**
     * 获取绑定信息: fruit/demons/pact/get
     */
    private fun fetchBindInfo(): Observable<GdfdAppoBindInfo> {
        val apiPath = "fruit/demons/pact/get"
        return XOk.get(UrlDomainConstants.getApi(apiPath))
            .addXiu(XiuMap.login())
            .asResponse(GdfdAppoBindInfo::class.java)
    }

    /**
     * 解除绑定: fruit/demons/pact/Unbind
     */
    fun unbind(broadId: String): Observable<GdfdAppoBindInfo> {
        val apiPath = "fruit/demons/pact/Unbind"
        return XOk.get(UrlDomainConstants.getApi(apiPath))
            .addXiu(XiuMap.login().add("broadId", broadId))
            .asResponse(GdfdAppoBindInfo::class.java)
    }

    /**
     * 获取入口状态及绑定信息
     */
    fun fetchBindStatus() =
        Observable.zip(
            fetchDemonsPactState(),
            fetchBindInfo()
        ) { isOpen, info -> isOpen to info }

}
