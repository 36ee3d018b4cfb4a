/*
 * Produces noble-rank badges, always wrapped in NobleLvDrawable so they share one intrinsic height
 * and get a per-rank vertical shift. A rank of zero or less falls back to a medal image chosen by
 * badge index, or to nothing. Ranks 1 to 4 load static resources resolved through
 * getNobleLevelResource. Ranks of 5 and above are capped at 7 and play SVGA animations with
 * per-rank sizes. All sizes and offsets are dip values converted to pixels on each call.
 */
package com.cq.wobo.noble

import android.graphics.drawable.Drawable
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.dipToPxFloat
import com.cq.lib.appcompat.appContext
import com.cq.wobo.LevelImage
import com.cq.wobo.level.LvSVGADrawable
import kotlin.math.min

object NobleLevel {
    @JvmStatic
    fun getNobleLevelDrawable(nobleLevel: Int, badgeIndex: Int = 0): Drawable? {
        if (nobleLevel <= 0) {
            // 贵族勋章
            if (badgeIndex <= 0) {
                return null
            }
            // If no medal image exists for the index, the result is null rather than an empty
            // wrapper.
            return LevelImage.getDrawableByName("mark_lv_${badgeIndex}")?.let { drawable ->
                NobleLvDrawable(drawable, getBadgeHeight(), getMarkOffset()).apply {
                    setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                }
            }
        }
        // For example, rank 9 is treated as 7 (a 75x22.5dp animation), while rank 3 takes the
        // static branch.
        val levelIndex = min(nobleLevel, 7)
        // A null from either branch makes the whole method return null.
        val drawable = when {
            levelIndex < 5 -> {
                LevelImage.loadDrawable(getNobleLevelResource(levelIndex))
            }

            else -> {
                LvSVGADrawable(
                    "noble/level/noble_level_${levelIndex}.svga",
                    when (levelIndex) {
                        6 -> getLevel6Width()
                        7 -> getLevel7Width()
                        else -> getLevel5Width()
                    },
                    when (levelIndex) {
                        6 -> getLevel6Height()
                        7 -> getLevel7Height()
                        else -> getLevel5Height()
                    }
                )
            }
        } ?: return null
        // Ranks 5 and 6 share one shift, rank 7 is not shifted, and ranks 1 to 4 use the small
        // default.
        val offsetTop = when (levelIndex) {
            5, 6 -> getLevel5To6Offset()
            7 -> getLevel7Offset()
            else -> getLevel1To4Offset()
        }
        return NobleLvDrawable(drawable, getBadgeHeight(), offsetTop).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    @JvmStatic
    fun getNobleLevelResource(nobleLevel: Int): Int {
        // 0 is returned for no rank because it is never a valid Android resource id.
        if (nobleLevel <= 0) {
            return 0
        }
        val levelIndex = min(nobleLevel, 7)
        return LevelImage.getResourceId("noble_$levelIndex")
    }

    fun getMarkOffset() = appContext.dipToPxFloat(5.4f)
    fun getLevel1To4Offset() = appContext.dipToPxFloat(0.5f)
    fun getLevel5To6Offset() = appContext.dipToPxFloat(2.2f)
    fun getLevel7Offset() = 0f
    fun getBadgeHeight() = appContext.dipToPx(27f)
    fun getLevel5Width() = appContext.dipToPx(65f)
    fun getLevel6Width() = appContext.dipToPx(70f)
    fun getLevel7Width() = appContext.dipToPx(75f)
    fun getLevel5Height() = appContext.dipToPx(20f)
    fun getLevel6Height() = appContext.dipToPx(20f)
    fun getLevel7Height() = appContext.dipToPx(22.5f)
}
