/*
 * Requests the activity history list with login parameters plus the current room id and broadcast
 * id, and parses the "historyList" field into HdItem objects. Items with an empty option icon are
 * removed from that list in place before downstream subscribers receive it.
 */
package com.galnotec.live.room.container.base

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq2.room.lib.FRoom

object RoomHdModel : UrlDomainConstants() {

    fun fetchHistoryList() = XOk.get(getApi("system/business/act/list"))
        .addXiu(XiuMap.login().add("roomId", FRoom.getRoomId().toString()).add("broadId", FRoom.getBroadId().toString()))
        .asCusListParser(HdItem::class.java, "historyList")
        .doOnNext {
            removeEmptyOptions(it)
        }

    private fun removeEmptyOptions(list: MutableList<HdItem>) {
        list.removeAll { hasNoOptionIcon(it) }
    }

    private fun hasNoOptionIcon(item: HdItem) = item.optionIcon.isEmpty()
}
