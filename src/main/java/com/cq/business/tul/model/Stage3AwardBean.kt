/*
 * Holds award results and maps the winning bet id to an icon.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep
import com.cq.business.tul.R

@Keep
class Stage3AwardBean(
    val isPlayed001: Boolean = true,
    val winBetId: Int = 0,
    val awardList: List<Stage3AwardItem> = emptyList(),
    val luckyInfo: LuckyInfoBean = LuckyInfoBean(),
) {
    val icon: Int
        get() = when (winBetId) {
            2 -> R.drawable.tul_pic_46_1
            3 -> R.drawable.tul_pic_47_1
            else -> R.drawable.tul_pic_45_1
        }
}
