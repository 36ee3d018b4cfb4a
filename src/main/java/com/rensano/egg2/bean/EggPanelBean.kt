/*
 * Holds the panel's chip list with a free-chip count and a user-guide count, and derives a display
 * list from them. transChipList rebuilds each chip and gives a free count to one chosen tier. The
 * guide count, offset by 10000000, takes priority; otherwise the free-chip count goes to the tier
 * whose count is 1. ChipListBean decodes the offset again. The two counter update methods return
 * true only when the stored value actually changed.
 */
package com.rensano.egg2.bean

import androidx.annotation.Keep

@Keep
class EggPanelBean(
    private var chipList: List<ChipListBean> = listOf(),
    private var freeChip: Int = 0,
    private var userGuide: Int = 0,
) {

    val closeTips: String
        get() = if (userGuide > 0) {
            "金蛋礼包奖励当天失效，尽快去奇妙金蛋，砸出专属你的幸运吧！"
        } else {
            ""
        }

    val transChipList: List<ChipListBean>
        get() {
            if (userGuide > 0) {
                // A missing match gives -1, which coerceAtLeast turns into 0, so the first chip is
                // chosen. For example, userGuide 3 with counts [1,10,50] gives chip 0 a freeCount0
                // of 10000003. An empty list stays empty.
                val selectedIndex = chipList.indexOfFirst { it.count == userGuide }.coerceAtLeast(0)
                return chipList.mapIndexed { index, bean ->
                    ChipListBean(
                        chipId = bean.chipId,
                        // 加上 10000000 偏移以标记新手引导次数
                        freeCount0 = if (selectedIndex == index) userGuide + 10000000 else 0,
                        count = bean.count,
                        amount = bean.amount,
                    )
                }
            } else if (freeChip > 0) {
                val selectedIndex = chipList.indexOfFirst { it.count == 1 }.coerceAtLeast(0)
                return chipList.mapIndexed { index, bean ->
                    ChipListBean(
                        chipId = bean.chipId,
                        freeCount0 = if (selectedIndex == index) freeChip else 0,
                        count = bean.count,
                        amount = bean.amount,
                    )
                }
            } else {
                // With neither count positive, the stored list is returned without rebuilding.
                return chipList
            }
        }

    fun updateChipList(chipList: List<ChipListBean>) {
        this.chipList = chipList
    }

    /**
     * Returns true only when the value changed.
     */
    fun updateFreeChip(chip: Int): Boolean {
        if (freeChip != chip) {
            freeChip = chip
            return true
        }

        return false
    }

    fun updateUserGuide(chip: Int): Boolean {
        if (userGuide != chip) {
            userGuide = chip
            return true
        }

        return false
    }

    @Keep
    class ChipListBean(
        val chipId: Int = 0,
        val count: Int = 0,
        val amount: Int = 0,
        private val freeCount0: Int = 0, // 免费次数，新手引导时带 10000000 偏移
        var isSelect0: Boolean = false,
    ) {

        /**
         * Any positive freeCount0, offset or not, makes the chip free. The R getters then report
         * amount 0, chipId 0 and count 1.
         */
        val isFree: Boolean
            get() = freeCount0 > 0

        val amountR: Int
            get() = if (isFree) 0 else this.amount

        val chipIdR: Int
            get() = if (isFree) 0 else this.chipId

        val countR: Int
            get() = if (isFree) 1 else this.count


        /**
         * Strips the guide offset, so 10000003 gives 3, while a plain 5 stays 5.
         */
        val freeCount: Int
            get() = if (freeCount0 > 10000000) freeCount0 - 10000000 else freeCount0

        /**
         * Values without the offset go negative and clamp to 0. 10000003 gives 3.
         */
        val userGuide: Int
            get() = (freeCount0 - 10000000).coerceAtLeast(0)
    }
}
