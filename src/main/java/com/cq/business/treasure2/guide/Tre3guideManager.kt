/*
 * Persists in the default XMMap store whether the Tre3 guide was shown; an unset key reads as
 * false.
 */
package com.cq.business.treasure2.guide

import com.cq.library.mmap.XMMap

object Tre3guideManager {
    private const val PREF_KEY_GUIDE_SHOWN = "Tre3GuideView_20250429"
    private val cache = XMMap.createDefault()

    @JvmStatic
    fun isGuideShown(): Boolean {
        return cache.getBool(PREF_KEY_GUIDE_SHOWN, false)
    }

    @JvmStatic
    fun markGuideShown() {
        cache.putBool(PREF_KEY_GUIDE_SHOWN, true)
    }
}
