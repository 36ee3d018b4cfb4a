/*
 * Wraps the server requests of the dragonslash activity as Rx streams. Each request is a GET built
 * with XOk, carries the login parameters from XiuMap.login(), and is parsed into model objects or
 * plain strings. Some streams are then reshaped here: news items become message lines and the
 * description becomes one newline-joined text. bet is the exception: it goes over the room socket
 * through FRoom and returns nothing. The rank stream always ends in a usable PlayRank, because
 * errors fall back to default entries and short lists are padded to ten before being split.
 */
package com.cq.business.tul.model

import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.api.NoResult
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.truncateWithSuffix
import com.cq2.room.lib.FRoom
import io.reactivex.Observable

object TulModel : UrlDomainConstants() {

    /**
     * Ten entries with userId -66 and ranks 1 through 10. Callers take toMutableList() copies of
     * this list, so later list reassignments on a PlayRank do not reach this shared list.
     */
    private val defaultRankItems = List(10) { PlayRankItem(userId = -66, rank = it + 1) }

    fun joinLines(it: List<String>) = it.joinToString("\n")

    /**
     * Builds one message line per item from the item's nickname, passed through
     * truncateWithSuffix(6), and its remark. An empty input gives an empty list.
     */
    fun buildNewsMessages(list: List<NewsItem>): List<String> {
        return list.map { item ->
            val nickName = item.nickName.truncateWithSuffix(6)
            "恭喜 $nickName 屠龙成功获得${item.remark}"
        }
    }

    /**
     * The throwable is ignored, so every failure of the rank request maps to the same ten default
     * entries.
     */
    fun defaultRank(it: Throwable): PlayRank {
        return PlayRank(defaultRankItems.toMutableList())
    }

    /**
     * Mutates the given PlayRank and returns that same object. A list of 4 keeps its 4 items and
     * gains default ranks 5 to 10 through subList(4, 10). A list of 12 is left as it is. After
     * this step the list holds at least ten items, so subList(0, 3) cannot go out of range.
     */
    fun fillRankList(it: PlayRank): PlayRank {
        with(it) {
            if (list.isEmpty())
                list = defaultRankItems.toMutableList()
            else {
                if (list.size < defaultRankItems.size) {
                    list = list + defaultRankItems.subList(list.size, defaultRankItems.size)
                }
            }
            top3 = list.subList(0, 3)
            // With ten items, seven gets the seven entries after the top three.
            seven = list.subList(3, list.size)
        }
        return it
    }

    fun fetchAwardSuccess(): Observable<List<AwardSucItem>> {
        return XOk.get(getApi("activity/dragonslash/detail")).addXiu(XiuMap.login())
            .asResponseList(AwardSucItem::class.java)
    }

    /**
     * Fire-and-forget: the "fc" key names the socket command, and no result or error comes back to
     * the caller.
     */
    fun bet(betId: Int, count: Int, gameId: String, fromType: String, fromUuid: String) {
        val map = mapOf(
            "fc" to "DragonSlashBet",
            "betId" to betId,
            "count" to count,
            "gameId" to gameId,
            "fromUuid" to fromUuid,
            "fromType" to fromType,
        )
        FRoom.sendToSocket(map)
    }

    fun charge(count: Int): Observable<NoResult> {
        return XOk.get(getApi("activity/dragonslash/charging"))
            .addXiu(XiuMap.login().add("count", count.toString()))
            .asNoResultParser()
    }

    fun fetchBuyInfo(): Observable<String?> {
        return XOk.get(getApi("activity/dragonslash/buy/info")).addXiu(XiuMap.login())
            .asCusResultParser(String::class.java, "content")
    }

    fun fetchResources(): Observable<MutableList<String>> {
        return XOk.get(getApi("activity/dragonslash/res")).addXiu(XiuMap.login())
            .asCusListParser(String::class.java, "list")
    }

    /**
     * The server sends the description as a list under "content". joinLines turns it into one
     * string with one entry per line.
     */
    fun fetchDescription(): Observable<String> {
        return XOk.get(getApi("system/description/query"))
            .addXiu(XiuMap.login().add("businessName", "DragonSlashV3"))
            .asCusListParser(String::class.java, "content")
            .map(this::joinLines)
    }

    /**
     * The room id is read from FRoom when this method is called, not when the stream is
     * subscribed.
     */
    fun fetchInit(fromType: String): Observable<TulInitBean?> {
        return XOk.get(getApi("activity/dragonslash/init")).addXiu(
            XiuMap.login()
                .add("fromType", fromType)
                .add("roomId", FRoom.getRoomId().toString())
        ).asResponse(TulInitBean::class.java)
    }

    fun fetchNews(): Observable<List<String>> {
        return XOk.get(getApi("activity/dragonslash/news")).addXiu(XiuMap.login())
            .asResponseList(NewsItem::class.java)
            .map(this::buildNewsMessages)
    }

    fun fetchHistory(): Observable<MutableList<HistoryItem>> {
        return XOk.get(getApi("activity/dragonslash/history")).addXiu(XiuMap.login())
            .asResponseList(HistoryItem::class.java)
    }

    /**
     * onErrorReturn runs before map, so the default list also goes through fillRankList and gets
     * top3 and seven set.
     */
    fun fetchRank(): Observable<PlayRank> {
        return XOk.get(getApi("activity/dragonslash/rank")).addXiu(XiuMap.login())
            .asResponse(PlayRank::class.java)
            .onErrorReturn(this::defaultRank)
            .map(this::fillRankList)
    }
}
