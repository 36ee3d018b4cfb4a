/*
 * Describes one rights-based car and derives its display values from the raw fields. carType
 * selects a tag drawable, and nobleLevel 5 to 7 selects a title and a tip drawable. It also builds
 * the image URL, an expiry line formatted as yyyy.MM.dd and the button label.
 */
package com.cq.business.car2

import androidx.annotation.Keep

import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.library.utils.formatDate

@Keep
class Car2QYBean(
    val carId: Long = 0L,
    val carName: String = "",
    val myStates: Int = 0,
    val leftDays: Int = 0,
    val dayReward: Int = 0,
    val carType: Int = 0,
    val nobleLevel: Int = 0,
    val endTime: Long = 0L,
    val price: Long = 0L,
) {

    private val nobText: String
        get() = when (nobleLevel) {
            5 -> "公爵"
            6 -> "帝王"
            7 -> "尊王"
            else -> ""
        }

    val carUrl: String
        get() = ImageUrlConstants.getCarImg(carId)

    val endTimeFormat: String
        get() = "有效期至：${ endTime.formatDate("yyyy.MM.dd") }"

    /**
     * Types 1 to 3 map to tags; any other value gives 0, meaning no drawable.
     */
    val tagResId: Int
        get() = when (carType) {
            1 -> R.drawable.car2_qy_cz_tag
            2 -> R.drawable.car2_qy_noble_tag
            3 -> R.drawable.car2_qy_gard_tag
            else -> 0
        }

    val tipResId: Int
        get() = when (nobleLevel) {
            5 -> R.drawable.car2_qy_text_gj
            6 -> R.drawable.car2_qy_text_dw
            7 -> R.drawable.car2_qy_text_zw
            else -> 0
        }

    /**
     * myStates -1 picks the first verb and any other value the second, then nobText is appended,
     * which is empty outside levels 5 to 7.
     */
    val btnText: String
        get() = "立即${if (myStates == -1) "开通" else "续费"}$nobText"
}
