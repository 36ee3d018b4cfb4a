/*
 * Supplies container data as observables. Single entries come either from local values or from the
 * server. The act and type lists are read for the current room and broadcaster, and every item
 * without a bigImg is dropped before subscribers see the list.
 */
package com.galnotec.live.room.container2.model

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.room.lib.FRoom
import io.reactivex.Observable

object RoomHdV2Model {
    fun fetchBusinessInfo(businessCode:String):Observable<RoomHdV2Item>{
        // The two Inner codes are answered at once with bundled asset icons, without any network
        // call.
        if(businessCode == "Inner/JcAct"){
            return Observable.just(
                RoomHdV2Item(
                    businessCode = businessCode,
                    businessName = "精彩活动",
                    img = "file:///android_asset/roomHd/containerT_JcAct.png"
                )
            )
        }
        if(businessCode == "Inner/UserList"){
            return Observable.just(
                RoomHdV2Item(
                    businessCode = businessCode,
                    businessName = "房间用户",
                    img = "file:///android_asset/roomHd/containerT_UserList.png"
                )
            )
        }
        // Every other code is looked up on the server with login parameters, and the response is
        // parsed into one item.
        return XOk.get(UrlDomainConstants.getApi("system/business/show/info"))
            .addXiu(XiuMap.login().add("businessCode", businessCode))
            .asResponse(RoomHdV2Item::class.java)
    }

    /**
     * The act list is read from the "orderList" key of the response.
     */
    fun fetchActList():Observable<List<RoomHdV2Item>>{
        return XOk.get(UrlDomainConstants.getApi("system/business/act/list"))
            .addXiu(
                XiuMap.login()
                .add("roomId",FRoom.getRoomId().toString())
                .add("broadId",FRoom.getBroadId().toString())
            )
            .asCusListParser(RoomHdV2Item::class.java,"orderList")
            .doOnNext {
                // Removes items in place inside doOnNext, so the emitted list is already filtered;
                // an item with an empty bigImg never reaches the UI.
                it.removeAll { i->
                    i.bigImg.isEmpty()
                }
            }
    }

    /**
     * Uses the same room and broadcaster parameters as fetchActList, adds a fixed typeId, and
     * drops items the same way.
     */
    fun fetchTypeList():Observable<List<RoomHdV2Item>>{
        return XOk.get(UrlDomainConstants.getApi("system/business/type/list"))
            .addXiu(
                XiuMap.login()
                    .add("roomId",FRoom.getRoomId().toString())
                    .add("broadId",FRoom.getBroadId().toString())
                    .add("typeId","1001")
            )
            .asResponseList(RoomHdV2Item::class.java)
            .doOnNext {
                it.removeAll { i->
                    i.bigImg.isEmpty()
                }
            }
    }
}
