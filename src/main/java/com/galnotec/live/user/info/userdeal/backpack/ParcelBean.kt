/*
 * Holds one backpack item and derives its display text from it. The remark text comes from the
 * styled remarkList when that list has entries, and otherwise from the plain remark. fRemark then
 * adds remark1 and remark2 below it as white size-10 spans. The total price is salePrice times
 * number, and the single price is salePrice alone. Both go through strPrice, which puts an 11dp
 * currency icon picked by saleType before the digits. strPrice returns empty text for a price of
 * zero or less, except for inventory items.
 */
package com.galnotec.live.user.info.userdeal.backpack

import android.graphics.Color
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.library.utils.Image
import com.cq.library.utils.SpanHelper
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.galnotec.live.gift2.model.GiftModel
import com.galnotec.live.spanable.XSpannableContent
import com.rensano.android.activity.R

@Keep
class ParcelBean(

    val goodsId: Int = 0,
    /**
     * 是否已发送
     */
    private val isSend: Int = 0,

    /**
     * 数量
     */
    var number: Long = 0,

    /**
     * 显示的名字
     */
    val goodsName: String = "",

    /**
     * 顶部说明
     */
    var remark: String = "",
    private var remarkList: List<RemarkItem> = emptyList(),

    /**
     * 底部说明 1
     */
    private val remark1: String = "",

    /**
     * 底部说明 2
     */
    private val remark2: String = "",

    /**
     * 物品价值
     */
    val salePrice: Long = 0,


    /**
     * 是否可点开
     */
    private val isGiftBox: Int = 0,

    val type: Int = 0,
    val clickMsg: String = "",
    private val buttonContent: String = "",
    private val often: Int = 0,

    /**
     * 用于标识道具
     */
    val saleType: Int = 0,

    /**
     * 特征标识字段
     */
    val feature: String = "",
    val packType: Int = 0
) {

    /**
     * When remarkList has entries, XSpannableContent builds the styled text from them and the
     * plain remark is ignored.
     */
    private val remarkContent: CharSequence
        get() {
            if (remarkList.isEmpty()) {
                return remark
            }

            return XSpannableContent.create(remarkList)
        }

    val fRemark: CharSequence
        get() {
            val remarkSrc = remarkContent
            val remark1Line = StringBuilder(remark1)
            val remark2Line = StringBuilder(remark2)
            // A newline goes in only where an earlier part is non-empty. So remark "A", remark1 ""
            // and remark2 "C" give "A\nC", with no blank line between them.
            if (remarkSrc.isNotEmpty() && !remark1Line.isEmpty()) {
                remark1Line.insert(0, '\n')
            }
            if ((remarkSrc.isNotEmpty() || !remark1Line.isEmpty()) && !remark2Line.isEmpty()) {
                remark2Line.insert(0, '\n')
            }

            return SpanHelper.of(remarkSrc).newSpan(remark1Line).color(Color.WHITE).textSize(10).commitAndNewSpan(remark2Line)
                .color(Color.WHITE).textSize(10).commitBuilder()
        }

    val giftIcon: String
        get() = GiftModel.getGiftImageUrl(goodsId.toLong())

    val showPrice: CharSequence
        get() {
            // Long multiplication, so salePrice 5 and number 3 show 15.
            val price = salePrice * number
            return strPrice(price)
        }

    val showSinglePrice: CharSequence
        get() = strPrice(salePrice)


    private fun strPrice(totalPrice: Long): CharSequence {
        // An inventory item (packType 0) still shows a zero or negative price, such as the icon
        // followed by "0". Any other item gets an empty string.
        return if (totalPrice > 0 || isInventory) {
            // saleType 2 uses the wdqb_tg icon and every other saleType uses wdqb_xb_150. If
            // getDrawable returns null, only the number is shown.
            if (saleType == 2) {
                buildSpannable {
                    ContextCompat.getDrawable(appContext, R.drawable.wdqb_tg)?.let {
                        text.append(
                            Image(it).apply {
                                setSize(appContext.dipToPx(11f))
                                setTop(appContext.dipToPx(1f))
                            }.buildSpannable()
                        )
                    }
                    appendText(totalPrice.toString())
                }
            } else buildSpannable {
                ContextCompat.getDrawable(appContext, R.drawable.wdqb_xb_150)?.let {
                    text.append(
                        Image(it).apply {
                            setSize(appContext.dipToPx(11f))
                            setTop(appContext.dipToPx(1f))
                        }.buildSpannable()
                    )
                }
                appendText(totalPrice.toString())
            }
        } else ""
    }

    /**
     * strPrice reads this to decide whether a non-positive price is still displayed.
     */
    val isInventory: Boolean
        get() = packType == 0 //清单


}
