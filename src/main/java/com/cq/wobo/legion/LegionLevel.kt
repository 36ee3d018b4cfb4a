/*
 * Looks up the legion badge drawable id for levels clamped to 1–10; negative levels give 0.
 */
package com.cq.wobo.legion

import com.cq.wobo.LevelImage

object LegionLevel {

    @JvmStatic
    fun getLegionLevelIcon(level: Int): Int {
        if (level < 0) return 0
        return LevelImage.getResourceId("ic_legion_level_${level.coerceIn(1, 10)}")
    }

}
