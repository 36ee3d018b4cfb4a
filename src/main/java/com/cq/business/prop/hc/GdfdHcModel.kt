/*
 * Builds the two compose requests as GET calls. Each carries login parameters from XiuMap.login()
 * and parses the response into SelfInfo. fetchComposeInfo reads the current state. composeDelete
 * also sends the chosen count, and its response is bound back into the dialog.
 */
package com.cq.business.prop.hc

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable

object GdfdHcModel :UrlDomainConstants(){

    /**
     * 获取合成信息
     */
    fun fetchComposeInfo(): Observable<SelfInfo> =
        XOk.get(getApi("fee/contribute/compose/info"))
            .addXiu(
                XiuMap.login()
            )
            .asResponse(SelfInfo::class.java)

    /**
     * 执行合成
     */
    fun composeDelete(count:Int): Observable<SelfInfo> =
        XOk.get(getApi("fee/contribute/compose/del"))
            .addXiu(
                XiuMap.login()
                    .add("count",count.toString())
            )
            .asResponse(SelfInfo::class.java)
}
