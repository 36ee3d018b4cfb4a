/*
 * Ranking payload with the full list, the caller's own entry, the top three and a seven list.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep

@Keep
class PlayRank(
        var list: List<PlayRankItem> = ArrayList(),
        val myInfo: PlayRankItem = PlayRankItem(),
        var top3: List<PlayRankItem> = emptyList(),
        var seven: List<PlayRankItem> = emptyList()

) {

    /**
     * A missing podium slot returns a placeholder with userId -66 rather than throwing, so an
     * empty top3 yields placeholders for all three.
     */
    val first: PlayRankItem
        get() = top3.getOrElse(0) { PlayRankItem(userId = -66) }

    val second: PlayRankItem
        get() = top3.getOrElse(1) { PlayRankItem(userId = -66) }

    val third: PlayRankItem
        get() = top3.getOrElse(2) { PlayRankItem(userId = -66) }
}
