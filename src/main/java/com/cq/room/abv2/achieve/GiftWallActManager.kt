/*
 * Turns gift-wall activity messages into event-bus posts for the display side. A full snapshot
 * ("Open") or a server refetch ("Init", "Close") ends in postListBus, which publishes the group
 * list and a flattened header-plus-goods list. The "FinishProgressChange" and "GiftCountChange"
 * deltas are walked as nested JSON and posted as one event per group or goods item. The class
 * keeps no state, so each message is handled on its own.
 */
package com.cq.room.abv2.achieve

import com.cq.lib.appcompat.fActivity
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.bus.post
import com.cq.library.json.JsonUtils
import com.cq.library.utils.Data2
import com.cq.library.utils.Data3
import com.cq.room.abv2.ABV2Model
import com.cq.room.abv2.achieve.bean.AchieveData
import com.cq.room.abv2.achieve.bean.AchieveGroup
import com.cq.room.abv2.achieve.bean.AchieveSectionEntity
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import com.rensano.guojiel.appactivity.manage.IActManager
import com.rensano.guojiel.appactivity.provider.IActProvider
import org.json.JSONObject

class GiftWallActManager : IActManager {

    override fun destroy() {
    }

    override fun onMessage(
        provider: IActProvider,
        msgType: String,
        resultObj: JSONObject
    ) {
        when (msgType) {
            "Open" -> {
                // The "message" field holds a JSON string, not an object; if it does not parse
                // into AchieveData, the handler returns without posting anything.
                postListBus(
                    JsonUtils.jsonToObject(JsonUtils.getString(resultObj, "message"), AchieveData::class.java)?.list
                        ?: return
                )
            }
            "FinishProgressChange" -> {
                // message -> wall entry -> wall id -> goodsList -> goods id
                val message = JsonUtils.getJSONObject(resultObj, "message")
                for (wallKey in message.keys()) {
                    val wallJB = message.optJSONObject(wallKey) ?: continue
                    for (typeKey in wallJB.keys()) {
                        val typeJB = wallJB.optJSONObject(typeKey) ?: continue
                        // A -1 default marks a missing finishCount, so an entry that only carries
                        // goods changes posts no count event.
                        val finishCount = typeJB.optInt("finishCount", -1)
                        if (finishCount != -1) {
                            // The inner key is used as the wall id and is later matched against
                            // AchieveGroup.giftWallId and AchieveGoods.actId.
                            post("Fc-Activity-GiftWall-FinishCount", Data2(typeKey.toLong(), finishCount))
                        }
                        val goodsListJB = typeJB.optJSONObject("goodsList") ?: continue
                        for (goodsKey in goodsListJB.keys()) {
                            val goodJB = goodsListJB.optJSONObject(goodsKey) ?: continue
                            // A missing light field reads as 0, which the goods treat as not lit.
                            val light = goodJB.optInt("light")
                            post("Fc-Activity-GiftWall-GoodsLight", Data3(typeKey.toLong(), goodsKey.toLong(), light))
                        }
                    }
                }
            }
            "GiftCountChange" -> {
                // Same nesting as the progress change, but only each goods number is posted.
                val message = JsonUtils.getJSONObject(resultObj, "message")
                for (wallKey in message.keys()) {
                    val wallJB = message.optJSONObject(wallKey) ?: continue
                    for (typeKey in wallJB.keys()) {
                        val typeJB = wallJB.optJSONObject(typeKey) ?: continue
                        val goodsListJB = typeJB.optJSONObject("goodsList") ?: continue
                        for (goodsKey in goodsListJB.keys()) {
                            val goodJB = goodsListJB.optJSONObject(goodsKey) ?: continue
                            val number = goodJB.optInt("number")
                            post("Fc-Activity-GiftWall-GoodsNumber", Data3(typeKey.toLong(), goodsKey.toLong(), number))
                        }
                    }
                }
            }
            "Init", "Close" -> {
                // Without an activity to bind the request to, nothing is fetched.
                val act = provider.context.fActivity ?: return
                ABV2Model.fetchGiftWall(
                    FRoom.getRoomId(),
                    FRoom.getRoomType()
                ).lifeOnMain(act).subscribe(CallObserverImpl<List<AchieveGroup>>().apply {
                    // The request is tied to the activity's lifecycle, and its result arrives on
                    // the main thread before being republished.
                    onSuccess(::postListBus)
                })
            }
        }
    }

    private fun postListBus(list: List<AchieveGroup>) {
        // Each group becomes its header entry followed by its goods in goodsList0 order; group A
        // with a1, a2 and group B with b1 give [A, a1, a2, B, b1].
        val finalList = list.flatMap { g ->
            val add = arrayListOf<AchieveSectionEntity>()
            add += AchieveSectionEntity(g)
            add += g.goodsList0.map { AchieveSectionEntity(it) }
            add
        }
        post("Fc-Activity-GiftWall-AchieveGroupList", list)
        post("Fc-Activity-GiftWall-AchieveSectionList", finalList)
    }

}
