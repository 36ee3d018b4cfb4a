/*
 * Builds the two list requests and the medal image URL used by these pages, with paths resolved
 * through getApi and getImgApi from UrlDomainConstants. Both requests go through XOk with a login
 * XiuMap of parameters and return Observables that callers subscribe to.
 */
package com.cq.room.abv2

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.room.abv2.achieve.bean.AchieveData
import com.cq.room.abv2.achieve.bean.AchieveGroup
import com.cq.room.abv2.bright.bean.BrightItemBean
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * As a Kotlin object it is initialized once, on first access, so startTime is fixed for the life
 * of the process.
 */
object ABV2Model : UrlDomainConstants() {

    // 添加启动时间戳
    val startTime = System.currentTimeMillis()

    /**
     * 获取成就列表数据
     */
    fun fetchGiftWall(roomId: Long, liveType: Int): Observable<List<AchieveGroup>> =
        XOk.get(getApi("activity/giftwall/all"))
            .addXiu(
                XiuMap.login().add("roomId", roomId.toString())
                    .add("liveType", liveType.toString())
            )
            .asResponse<AchieveData>(AchieveData::class.java)
            // 添加结果转换
            .map(Function<AchieveData, List<AchieveGroup>> { achieveData -> achieveData.list })

    /**
     * 获取点亮列表数据
     */
    fun fetchMedalList(broadId: Long): Observable<MutableList<BrightItemBean>> {
        // The doOnNext step removes null entries in place from each emitted list before
        // subscribers see it.
        return XOk.get(getApi("activity/medal/list"))
            .addXiu(
                XiuMap.login()
                    .add("userIdStar", broadId.toString())
            )
            .asResponseList(BrightItemBean::class.java)
            .doOnNext(Consumer { items ->
                items.removeAll { it == null }
            })
    }

    /**
     * 勋章图片地址
     * @param medalId 勋章ID
     * @param status 点亮状态（1--已点亮，其他--未点亮）
     */
    fun getMedalImageUrl(medalId: Long, status: Int): String {
        // Any status other than 1 uses the grey image; medalId 12 with status 1 gives
        // "img/medal/android/img/bright/m/12.png?v=" plus startTime, so the URL changes with each
        // new process.
        val str = "img/medal/android/img/${if (status == 1) "bright" else "grey"}/m/$medalId.png?v=$startTime"
        // The relative path is resolved into a full image URL by getImgApi.
        return getImgApi(str)
    }
}
