/*
 * Describes one required goods item and renders its owned and required amounts as display text.
 */
package com.cq.business.workshop

import androidx.annotation.Keep
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable

@Keep
class CarUpPropInfo(
    /** 道具id */
    val goodsId: Long = 0,
    /** 道具名字 */
    val goodsName: String = "",
    /** 拥有道具数量 */
    val balance: Long = 0,
    /** 需要消耗道具数量 */
    val base: Long = 0
) {

    val txt: CharSequence
        get() {
            // When owned is below required, only the owned amount is colored #FF6F6F. For example,
            // balance 2 and base 5 show the name, a colored " 2", then "/5"; otherwise the text is
            // plain.
            return if (balance < base) {
                buildSpannable {
                    appendText(goodsName)
                    appendText(" $balance") { setColor("#FF6F6F") }
                    appendText("/$base")
                }
            } else "$goodsName $balance/$base"
        }

}
