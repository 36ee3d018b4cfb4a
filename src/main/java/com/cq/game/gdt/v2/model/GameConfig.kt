/*
 * Holds fixed tables for the draw animation order, light sweep order, multiples and bet amounts,
 * plus three boolean settings kept in the XMMap store opened under GDFD_CONFIG, each defaulting to
 * true. The music and guide flags are read from storage once and then served from memory, and a
 * set writes only when the value differs from the cache.
 */
package com.cq.game.gdt.v2.model

import com.cq.library.mmap.XMMap

object GameConfig {
    private const val GDFD_CONFIG = "gameGdfd0"

    /** 动画开奖顺序  */
    val firstOrder = arrayOf(8, 4, 6, 2, 7, 3, 5, 1)

    /** 光效轮巡顺序  */
    val secondOrder = arrayOf(8, 7, 4, 3, 6, 5, 2, 1)

    /** 倍率  */
    val multiples = arrayOf(1, 2, 3, 4, 5)

    /** 下注金额  */
    val betAmounts = arrayOf(50L, 100L, 500L, 1000L, 5000L)

    /**
     * Null means not loaded yet, so before the first get any set writes, because null never equals
     * a Boolean.
     */
    private var musicOpenedCache: Boolean? = null
    var isMusicOpened: Boolean
        get() {
            if (null == musicOpenedCache) {
                musicOpenedCache = XMMap.open(GDFD_CONFIG).getBool("isMusicOpened", true)
            }
            return musicOpenedCache!!
        }
        set(b) {
            if (musicOpenedCache != b) {
                musicOpenedCache = b
                XMMap.open(GDFD_CONFIG).putBool("isMusicOpened", b)
            }
        }


    private var needNbGuideCache: Boolean? = null
    var isNeedNbGuide: Boolean
        get() {
            if (null == needNbGuideCache) {
                needNbGuideCache = XMMap.open(GDFD_CONFIG).getBool("isNeedNbGuide", true)
            }
            return needNbGuideCache!!
        }
        set(b) {
            if (needNbGuideCache != b) {
                needNbGuideCache = b
                XMMap.open(GDFD_CONFIG).putBool("isNeedNbGuide", b)
            }
        }

    /**
     * Uncached, so every get and set goes to storage.
     */
    var isNickShowChecked: Boolean
        get() = XMMap.open(GDFD_CONFIG).getBool("isNickShowChecked", true)
        set(b) { XMMap.open(GDFD_CONFIG).putBool("isNickShowChecked", b) }

}
