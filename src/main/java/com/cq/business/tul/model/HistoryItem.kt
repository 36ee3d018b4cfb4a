/*
 * History entry whose context text joins a shortened nickname and a weapon label chosen by betId.
 */
package com.cq.business.tul.model

import androidx.annotation.Keep
import com.cq.library.utils.truncateWithSuffix

@Keep
class HistoryItem(
        val createTime: Long = 0,
        val nickName: String = "",
        private val betId: Int = 0
) {

    private fun getWeapon(): String {
        // Ids 2 and 3 have their own labels; any other value, including the default 0, falls back
        // to the last.
        return when (betId) {
            2 -> "烈火"
            3 -> "偃月"
            else -> "裁决"
        }
    }

    val context: String
        get() {
            return "${nickName.truncateWithSuffix(6)}使用${getWeapon()}-斩杀成功"
        }

}
