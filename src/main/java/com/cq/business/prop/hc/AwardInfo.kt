/*
 * Holds an awarded goods item and gives a confirmation dialog its image and a name-count-unit
 * label through the dialog bean interface.
 */
package com.cq.business.prop.hc

import androidx.annotation.Keep
import com.cq.business.prop.jg.ConfirmGameDialog

@Keep
class AwardInfo(
    val goodsId: Long = 0,
    val goodsName: String = "",
    val goodsImg: String = "",
    val goodsCount: Int = 0,
    val unit: String = ""
) : ConfirmGameDialog.IDialogBean {
    override val imgUrl: String
        get() {
            return goodsImg
        }

    override val spanText: CharSequence
        get() {
            // For example, name "Gem", count 3 and unit "pcs" give "Gem*3pcs".
            return "${goodsName}*$goodsCount$unit"
        }
}
