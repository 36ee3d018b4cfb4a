/*
 * Describes one car from the sale list, with its price options and the user's state and level, and
 * adapts it to Car2ConfirmDialog.IDialogBean. Derived properties map the level to a badge
 * drawable, the car id to an image URL and the state to a type code. Every field has a default,
 * and one shared empty instance is kept.
 */
package com.cq.business.car2

import androidx.annotation.Keep

import com.cq.business.car2.dialog.Car2ConfirmDialog
import com.cq.lib.env.constants.ImageUrlConstants

@Keep
class Car2KXBean(
    val carId: Long = 0L,
    val carName: String = "",
    val remark: String = "",
    val saleList: List<SaleBean> = listOf(),
    val maxDay: Int = 90,
    var myStates: Int = 0,
    var myLevel: Int = 0,
    val myStar: Int = 0,
    val version: String = "",
) : Car2ConfirmDialog.IDialogBean {

    /**
     * Levels 1 to 3 map to badges; any other level gives 0, meaning no drawable.
     */
    val carLevelResId: Int
        get() = when (myLevel) {
            1 -> R.drawable.car2_level_1
            2 -> R.drawable.car2_level_2
            3 -> R.drawable.car2_level_3
            else -> 0
        }


    override var imgResId: Int = 0
    override val imgUrl: String
        get() = ImageUrlConstants.getCarImg(carId)
    override val spanText: CharSequence
        get() {
            return ""
        }
    val carUrl: String
        get() = ImageUrlConstants.getCarImg(carId)

    /**
     * myStates -1 yields 1 and every other value yields 2, e.g. state 0 gives 2.
     */
    val type: Int
        get() = if(myStates == -1) 1 else 2

    companion object {
        /**
         * One instance is shared, and myStates and myLevel are var, so a change made through one
         * getEmpty() result is seen by all callers.
         */
        private val EMPTY: Car2KXBean = Car2KXBean()

        fun getEmpty(): Car2KXBean {
            return EMPTY
        }
    }
}
