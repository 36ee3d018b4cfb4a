/*
 * Builds and parses channel ids. A solo broadcast uses the host's own id, while a PK channel joins
 * both ids as larger + "pk" + smaller, so both sides derive the same id; e.g. ids 100 and 200 give
 * "200pk100", and pkId 0 gives "100".
 */
package com.galnotec.room.zt.live2.model

import kotlin.math.max
import kotlin.math.min

object AgoraUtils {
    /**
     * 获取pk通道中的对方主播ID
     *
     * @return 其他主播的userId
     */
    @JvmStatic
    fun getOpponentId(channelId: String, userId: Int): Int {
        // Expects a channel containing "pk"; e.g. "200pk100" with userId 100 returns 200, with
        // userId 200 returns 100, and a non-numeric part yields 0.
        val ndx = channelId.split("pk")
        return if (ndx[0] == userId.toString()) {
            ndx[1].toIntOrNull() ?: 0
        } else {
            ndx[0].toIntOrNull() ?: 0
        }
    }

    /**
     * 判断是否pk中
     * @return 参数带pk，是pk
     */
    @JvmStatic
    fun isPkChannel(channelId: String): Boolean {
        return channelId.contains("pk")
    }

    /**
     * 构造pk通道代码，大+pk+小
     * 正常直播时用自己的用户id
     */
    @JvmStatic
    fun buildChannelId(myId: Long, pkId: Long): String =
        if (pkId <= 0) myId.toString()
        else "${max(myId, pkId)}pk${min(myId, pkId)}"
}
