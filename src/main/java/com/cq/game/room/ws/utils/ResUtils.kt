/*
 * Turns game numbers into drawable resource ids by appending the number to a fixed name prefix and
 * looking the name up through LevelImage.getResourceId. levelTitle maps a level to one of three
 * title strings.
 */
package com.cq.game.room.ws.utils

import com.cq.wobo.LevelImage

object ResUtils {

    @JvmStatic
    fun betRoleResId(role: Int): Int {
        return LevelImage.getResourceId("ws_bet_role_$role")
    }

    @JvmStatic
    fun chipResId(role: Int): Int {
        return LevelImage.getResourceId("ws_chip_$role")
    }

    @JvmStatic
    fun resultRoleResId(role: Int): Int {
        return LevelImage.getResourceId("ws_result_role_$role")
    }

    @JvmStatic
    fun numResId(num: Int): Int {
        return LevelImage.getResourceId("ws_num_$num")
    }

    fun floatNumResId(num: Int): Int {
        return LevelImage.getResourceId("ws_float_num_$num")
    }

    fun levelTitle(level: Int): String {
        // The level is clamped first, so 0 or a negative level gets the first title and any level
        // above 3 gets the third.
        return when (level.coerceIn(1, 3)) {
            1 -> "斗皇令"
            2 -> "斗圣令"
            else -> "斗仙令"
        }
    }

}
