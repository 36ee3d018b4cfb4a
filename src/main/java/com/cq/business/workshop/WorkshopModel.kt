/*
 * Wraps the workshop's server calls. Each method builds a GET request on a path resolved by getApi
 * and attaches the login parameter map plus any extra fields. It returns an Observable that parses
 * the reply into a typed result, a list, a single field or NoResult. The object keeps no state
 * besides the help page URL.
 */
package com.cq.business.workshop

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import io.reactivex.Observable

object WorkshopModel : UrlDomainConstants() {
    /**
     * The timestamp is read once, when the object is first used, so every call to getHtmlUrl in a
     * process returns the same URL with the same v value.
     */
    private val htmlUrl = getHtmlApi("help/m/workShop?v=${System.currentTimeMillis()}")
    fun fetchMyCarList(): Observable<MyCarListInfo> {
        return XOk.get(getApi("fee/car/contribute/v3/list/my")).addXiu(XiuMap.login())
                .asResponse(MyCarListInfo::class.java)
    }

    fun fetchChatBackgroundList(): Observable<List<ChatBoxBean>> {
        // The list is read from the reply's "backgroundList" field.
        return XOk.get(getApi("room/chat/background/uList")).addXiu(XiuMap.login()).asCusListParser(ChatBoxBean::class.java, "backgroundList")
    }

    /**
     * carId is sent through toString, so a Long 42 and a String "42" both go out as "42".
     */
    fun useCar(carId: Any, type: Int): Observable<NoResult> {
        return XOk.get(getApi("fee/car/contribute/use")).addXiu(
            XiuMap.login().add("type", type.toString()).add("carId", carId.toString())
        ).asNoResultParser()
    }

    /**
     * 佩戴or脱下聊天框
     * [backId] 聊天框id
     * [type] 是否佩戴
     */
    fun wearChatBackground(backId: Int, type: Int): Observable<NoResult> {
        // The type argument is sent under the field name isWear.
        return XOk.get(getApi("room/chat/background/wear")).addXiu(XiuMap.login().add("backId", backId.toString()).add("isWear", type.toString())).asNoResultParser()
    }


    /**
     * 座驾升级
     */
    fun fetchCarLevelUp(carId: Long, carLevel: Int): Observable<CarLevelUpResult> {
        // befLevel carries the level the car has before the upgrade.
        return XOk.get(getApi("fee/car/contribute/v3/level/up"))
            .addXiu(XiuMap.login().add("carId", carId.toString()).add("befLevel", carLevel.toString()))
            .asResponse(CarLevelUpResult::class.java)
    }

    /**
     * 座驾人生升级信息
     */
    fun fetchCarStarUpInfo(carId: Long): Observable<CarStarUpInfo> {
        // Returns the same result type as fetchCarStarInfo, but from the fasten path.
        return XOk.get(getApi("fee/car/contribute/v3/fasten/info"))
            .addXiu(XiuMap.login().add("carId", carId.toString()))
            .asResponse(CarStarUpInfo::class.java)
    }

    /**
     * 座驾人生升级
     */
    fun fetchCarLifeUp(carId: Long, luckyCount: Int, upCount: Int, type: Int): Observable<CarLifeUpResult> {
        // All four counts go out as strings next to the login map.
        return XOk.get(getApi("fee/car/contribute/v3/fasten/up"))
            .addXiu(
                XiuMap.login()
                    .add("carId", carId.toString())
                    .add("luckyCount", luckyCount.toString())
                    .add("upCount", upCount.toString())
                    .add("type", type.toString())
            )
            .asResponse(CarLifeUpResult::class.java)
    }

    /**
     * 座驾提星信息
     */
    fun fetchCarStarInfo(carId: Long): Observable<CarStarUpInfo> {
        return XOk.get(getApi("fee/car/contribute/v3/star/info"))
            .addXiu(XiuMap.login().add("carId", carId.toString()))
            .asResponse(CarStarUpInfo::class.java)
    }

    /**
     * 座驾提星
     */
    fun fetchCarStarUp(carId: Long, luckyCount: Int, star: Int): Observable<CarStarUpResult> {
        // star goes out as befStar, the star count before the attempt.
        return XOk.get(getApi("fee/car/contribute/v3/star/up"))
            .addXiu(
                XiuMap.login()
                    .add("carId", carId.toString())
                    .add("luckyCount", luckyCount.toString())
                    .add("befStar", star.toString())
            )
            .asResponse(CarStarUpResult::class.java)
    }

    /**
     * 座驾升级信息
     */
    fun fetchCarLevelUpInfo(carId: Any): Observable<CarLevelUpInfo> {
        // As in useCar, carId accepts any type and is sent as its string form.
        return XOk.get(getApi("fee/car/contribute/v3/level/info"))
            .addXiu(XiuMap.login().add("carId", carId.toString()))
            .asResponse(CarLevelUpInfo::class.java)
    }

    /**
     * 座驾升级提示数量
     */
    fun fetchCarUpTips(): Observable<Int> {
        // Only the reply's "upCount" field is parsed, as an Int.
        return XOk.get(getApi("fee/car/contribute/v3/tips"))
            .addXiu(XiuMap.login())
            .asCusResultParser(Int::class.java, "upCount")
    }

    fun getHtmlUrl(): String {
        return htmlUrl
    }
}
