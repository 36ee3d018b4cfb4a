/*
 * Describes one ranking row and derives a short display name.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep
import com.cq.library.utils.truncateWithSuffix

@Keep
class PlayRankItem(
    val userId: Long = 0,
    val nickName: String = "",
    val avatar: String = "",
    val amount: Int = 0,
    val rank: Int = 0
) {
    /**
     * A blank or whitespace nickname shows a fixed placeholder; otherwise truncateWithSuffix(6)
     * shortens it.
     */
    val shortName: String
        get() = if (nickName.isBlank()) "虚位以待" else nickName.truncateWithSuffix(6)
}
