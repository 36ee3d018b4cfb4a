/*
 * Builds two GET requests through XOk. Each request carries parameters from XiuMap.login() and is
 * parsed as a response of a given class, either String or CardUserBen.
 */
package com.galnotec.live.room.archives.model

import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.galnotec.live.constants.UrlConstants
import com.galnotec.live.room.archives.bean.CardUserBen
import com.galnotec.room.zt.FRoomManager
import io.reactivex.Observable

/**
 * requestAttention also sends the current top room type and room status from FRoomManager, read at
 * call time. Every number is sent as a decimal string.
 */
class ArchivesV2Model {

    /**
     * 主播名片关注/取消关注
     */
    fun requestAttention(type: Int, roomId: Long,attentionUserId:Long) = XOk.get(UrlConstants.relationAttention)
        .addXiu(
            XiuMap.login()
            .add("roomId",roomId.toString())
            .add("type",type.toString())
            .add("attentionUserId", attentionUserId.toString())
                .add("roomType",FRoomManager.getTopRoomType().toString())
                .add("liveType",""+FRoomManager.getRoomStatus())
        )
        .asResponse(String::class.java)

    /**
     * 获取用户信息
     */
    fun fetchCardUser(roomId: Long, targetId: Long, place:Int): Observable<CardUserBen> {
        // Unlike requestAttention, this request sends no room type or live status, and place is
        // passed through unchanged.
        return XOk.get(UrlConstants.shequCardInfo)
            .addXiu(
                XiuMap.login()
                    .add("roomId", "$roomId")
                    .add("targetId", "$targetId")
                    .add("place", "$place")
            )
            .asResponse(CardUserBen::class.java)
    }
}
