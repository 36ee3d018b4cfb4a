/*
 * Builds the guard feature's HTTP requests, each a GET carrying logged-in parameters from
 * XiuMap.login() and returned as an RxJava Observable. Nothing is sent until a caller subscribes.
 * Buying also parses a balance from the response and stores it in FUser before the raw string
 * reaches subscribers. The other calls map their responses into a GuardV8Bean, a string list or
 * NoResult.
 */
package com.cq.business.guard.model

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.json.JsonUtils
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import io.reactivex.Observable

object GuardV8Model {

    /**
     * 购买守护
     */
    fun buyGuard(
        userId: Long,
        goodsId: Long,
        roomId: Long,
        xuiZuan: Boolean,
        guardId: Int,
    ): Observable<String> {
        // userId is sent as userIdStar and guardId as cardId. xuiZuan selects isBeans 1 or 0.
        return XOk.get(UrlDomainConstants.getApi("fee/guard/buy/v2"))
            .addXiu(XiuMap.login()
                .add("goodsId", "" + goodsId)
                .add("userIdStar", "" + userId)
                .add("roomId", "" + roomId)
                .add("cardId", "" + guardId)
                .add("isBeans", if (xuiZuan) "1" else "0")
            )
            .asResponse(String::class.java)
            .doOnNext {
                // This runs before downstream subscribers receive the string, so the cached
                // balance in FUser is updated on each emitted response.
                val json = JsonUtils.getJSONObject(it)
                val value = JsonUtils.getLong(json, "balance")
                FUser.setMoney(value)
            }
    }

    /**
     * 获取广播守护列表
     */
    fun getBroadGuardList(): Observable<GuardV8Bean> {
        // Always requests page 1 for the current room's broadcaster id.
        return XOk.get(UrlDomainConstants.getApi("fee/guard/user/broadGuardList"))
            .addXiu(
                XiuMap.login()
                    .put("userIdStar", FRoom.getBroadId().toString())
                    .put("pageIndex", "1")
            )
            .asResponse(GuardV8Bean::class.java)
    }

    /**
     * 获取描述
     */
    fun getGuardDescription(broad: Boolean): Observable<List<String>> {
        // broad set to true selects the GuardBroad description, and false selects GuardUser. The
        // list parser is given the content key.
        return XOk.get(UrlDomainConstants.getApi("system/description/query"))
            .addXiu(XiuMap.login()
                .add("businessName", if (broad) "GuardBroad" else "GuardUser"))
            .asCusListParser(String::class.java, "content")
    }

    /**
     * 领取升级奖励
     */
    fun receiveSpeedReward(speedId: Int): Observable<NoResult> {
        // Only speedId is sent, and success carries no body to read.
        return XOk.get(UrlDomainConstants.getApi("fee/guard/star/recieve"))
            .addXiu(XiuMap.login()
                .put("speedId", "$speedId"))
            .asResponse(NoResult::class.java)
    }

}
