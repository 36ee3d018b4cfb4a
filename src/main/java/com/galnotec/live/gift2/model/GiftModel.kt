/*
 * Fetches gift-panel data as RxJava streams and reshapes it before callers see it. The bag list is
 * patched and split into two tabs, gift tags may lose some gifts and are never empty, and the
 * count choices always end with a "其他数量" entry. The bag and tag loads retry through RetryFunction,
 * while the feature and count requests turn errors into default values. Version lookups and image
 * URLs are handed to GiftVersionModel.
 */
package com.galnotec.live.gift2.model

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.env.constants.UrlStaticResourceConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.app.FApp
import com.cq2.user.lib.FUser
import com.galnotec.live.constants.UrlConstants
import com.galnotec.live.gift2.bean.BagBean
import com.galnotec.live.gift2.bean.BagTagBean
import com.galnotec.live.gift2.bean.FeatureBean
import com.galnotec.live.gift2.bean.GiftSelectBean
import com.galnotec.live.gift2.bean.GiftTagBean
import com.galnotec.live.gift2.bean.JcuiBagBean
import com.galnotec.room.zt.FRoomManager
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
object GiftModel : UrlDomainConstants() {

    /**
     * fillUserNumber runs in doOnNext before the map, so the grouped tabs already carry the
     * patched number.
     */
    fun loadBagList(place: Int): Observable<List<BagTagBean>> {
        val xiuMap = XiuMap.login()
        xiuMap.put("place", place.toString())
        xiuMap.put("broadId", FRoomManager.getTopActivityId().toString())
        return XOk
            .get(UrlConstants.feeBagList)
            .addXiu(xiuMap)
            .asResponseList(BagBean::class.java)
            .retryWhen(RetryFunction())
            .doOnNext(::fillUserNumber)
            .map(::groupBagTags)
    }

    /**
     * Only the first matching bag gets the value, and a list without that goods id is left as it
     * is.
     */
    private fun fillUserNumber(bags: List<BagBean>) {
        // the bag item with goods id 1130 takes its number from the user
        bags.firstOrNull { it.goodsId == JcuiBagBean.GS_ID }?.number = FUser.getContribute()
    }

    /**
     * Always returns exactly two tabs, store first and tools second, and a side with no items gets
     * an empty list.
     */
    private fun groupBagTags(bags: List<BagBean>): List<BagTagBean> {
        // inventory items and tool items go into separate tabs
        val bagMapByTag =
            bags.groupBy { if (it.isInventory) "库存" else "道具" }
        val storeTab = BagTagBean(
            tagName = "库存",
            giftList = bagMapByTag["库存"] ?: mutableListOf(),
        )
        val toolsTab = BagTagBean(
            tagName = "道具背包",
            giftList = bagMapByTag["道具"] ?: mutableListOf(),
        )
        return listOf(storeTab, toolsTab)
    }

    fun loadGiftTags(
        roomId: Long,
        place: Int,
    ): Observable<List<GiftTagBean>> {
        val xiuMap = XiuMap.login()
        xiuMap.put("roomId", roomId.toString())
        xiuMap.put("place", place.toString())

        return XOk.get(UrlConstants.giftListV2).addXiu(xiuMap)
            .asResponseList(GiftTagBean::class.java)
            .retryWhen(RetryFunction())
            .doOnNext { this.fillGiftTags(it) }
    }

    /**
     * The filter runs first and only drops gifts, never tags. So the "热门" placeholder is added
     * only when the server sent no tags, not when every tag's gift list ends up empty.
     */
    private fun fillGiftTags(tags: MutableList<GiftTagBean>) {
        if (FApp.isLiveBusinessOff()) {
            for (tag in tags) {
                tag.giftList.removeAll { it.name.contains("幸运") }
            }
        }
        if (tags.isEmpty()) {
            tags.add(GiftTagBean(tagName = "热门"))
        }
    }

    /**
     * Errors become an empty FeatureBean, so subscribers get one item instead of an error.
     */
    fun getFeatureResources(): Observable<FeatureBean> {
        return XOk.get(UrlDomainConstants.getApi("fee/gift/v2/tag/resources"))
            .addXiu(XiuMap.login())
            .asResponse(FeatureBean::class.java)
            .onErrorReturnItem(FeatureBean())
    }

    /**
     * A null id is looked up as 0.
     */
    fun getGiftVersion(giftId: Long?): String {
        return GiftVersionModel.getVersion(giftId ?: 0L)
    }

    fun refreshGiftVersion() {
        GiftVersionModel.refreshVersion()
    }

    fun getGiftImageUrl(id: Long): String {
        val version = GiftVersionModel.getVersion(id)
        // For id 42 the path is img/system/gift/img/b/42.png?version= followed by that gift's
        // version, or by the default version if none has loaded yet.
        return UrlDomainConstants.getImgApi("img/system/gift/img/b/$id.png?version=$version")
    }

    /**
     * On failure a fresh copy of giftSelectList is emitted. addOtherCountOption runs after that
     * fallback, so both the server list and the local list lose their last entry and get "其他数量"
     * appended. The seven local entries stay seven, with the giftNumber 1 entry replaced.
     */
    fun loadGiftSelectList(): Observable<MutableList<GiftSelectBean>> {
        return XOk
            .get(UrlStaticResourceConstants.giftNumsUrl)
            .asResponseList(GiftSelectBean::class.java)
            .onErrorReturnItem(giftSelectList.toMutableList())
            .doOnNext(::addOtherCountOption)
    }

    private fun addOtherCountOption(list: MutableList<GiftSelectBean>) {
        if (list.isNotEmpty()) list.removeLast()
        list.add(GiftSelectBean("其他数量"))
    }

    /**
     * These are the fallback choices. The first three carry colour strings besides their number,
     * and the rest set only giftNumber.
     */
    private val giftSelectList = listOf(
        GiftSelectBean(
            "一生一世",
            "#8C7B8A",
            1314,
            "#E36CBE",
            "#40243C",
        ),
        GiftSelectBean(
            "我爱你",
            "#6F7582",
            520,
            "#75C7F9",
            "#1E2C42",
        ),
        GiftSelectBean(
            "要抱抱",
            "#888787",
            188,
            "#6FE7D9",
            "#263630",
        ),
        GiftSelectBean("长长久久", giftNumber = 99),
        GiftSelectBean("顺顺利利", giftNumber = 66),
        GiftSelectBean("十全十美", giftNumber = 10),
        GiftSelectBean("一心一意", giftNumber = 1),
    )

    /**
     * The counter lives in the instance and is never reset. Errors one to three each wait 2
     * seconds and then resubscribe, and the fourth error goes downstream. Each loadBagList or
     * loadGiftTags call builds its own instance.
     */
    class RetryFunction : Function<Observable<Throwable>, ObservableSource<*>> {
        private var retryCount = 0

        override fun apply(observable: Observable<Throwable>): ObservableSource<*> {
            return observable.flatMap() {
                if (++retryCount <= 3) {
                    Observable.timer(2, TimeUnit.SECONDS)
                } else Observable.error(it)
            }
        }
    }
}
