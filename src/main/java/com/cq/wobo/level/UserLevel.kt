/*
 * Builds badge drawables for user levels. Each level is clamped to 1..31 and turned into a
 * zero-based index. Lower indices load a static image by name, and higher ones play an SVGA
 * animation at a fixed dip size. The star variant wraps that level drawable with an optional star
 * animation in a ConsumeLvDrawable. Every drawable returned has its bounds set to its own
 * intrinsic size.
 */
package com.cq.wobo.level

import android.graphics.drawable.Drawable
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.wobo.LevelImage
import kotlin.math.min

object UserLevel {
    @JvmStatic
    fun getLevelDrawable(level: Int): Drawable? {
        // Out-of-range input is clamped rather than rejected: level 0 gives index 0, level 25
        // gives index 24 (SVGA), and level 99 gives index 30.
        val levelIndex = level.coerceIn(1, 31) - 1
        return if (levelIndex < 21) {
            LevelImage.getDrawableByName("level_${levelIndex}")
        } else {
            LvSVGADrawable(
                "user/level/level_${levelIndex}.svga",
                getLevelWidth(),
                getLevelHeight()
            )
        }?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    @JvmStatic
    fun getLevelDrawableWithStar(level: Int, starIndex: Int): Drawable? {
        val levelDrawable = getLevelDrawable(level) ?: return null
        // A star index below 1 means no star, and values above 5 are capped at 5, so 8 plays
        // star_lv_5.
        val starDrawable = if (starIndex >= 1) {
            LvSVGADrawable(
                "user/level/star/star_lv_${min(starIndex, 5)}.svga",
                getStarWidth(),
                getStarHeight()
            ).apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
        } else {
            null
        }
        return ConsumeLvDrawable(
            levelDrawable, starDrawable,
            getStarWidth(), getStarHeight()
        ).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    fun getStarWidth() = appContext.dipToPx(45f)
    fun getStarHeight() = appContext.dipToPx(20f)
    fun getLevelWidth() = appContext.dipToPx(39f)
    fun getLevelHeight() = appContext.dipToPx(15f)
}
