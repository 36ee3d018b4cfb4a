/*
 * Holds one purchasable gift as a GiftItemBean, exposing price, icon, labels and a remark line for
 * display. Identity rests only on goodsId, which equals and hashCode both use. The fRemark getter
 * chooses among three remark sources. Two of them come from the nested PrivateInfo and HonorInfo
 * classes, which build styled text from their own fields.
 */
package com.galnotec.live.gift2.bean

import androidx.annotation.Keep
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.library.utils.truncateWithSuffix
import com.galnotec.live.gift2.model.GiftModel

@Keep
class GiftBean(
    override val goodsId: Int = 0,
    override val giftId: Int = 0,
    private val giftName: String = "",
    val salePrice: Long = 0,
    val price: Long = 0,
    val feature: String = "",
    val remark: String = "",
    var privateInfo: PrivateInfo? = null,
    var honorInfo: HonorInfo? = null,
    override val tips: List<String> = listOf()
) : GiftItemBean {

    /**
     * Mutable and empty until it is set after construction.
     */
    override var tagUrl: String = ""

    /**
     * Beans with the same goodsId are equal even if their other fields differ; hashCode returns
     * goodsId to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GiftBean

        if (goodsId != other.goodsId) return false

        return true
    }

    override val sendBtn: String
        get() = "赠送"

    override val clickMsg: String
        get() = ""

    override val useBtn: String
        get() = "去使用"

    /**
     * Built from price, not salePrice.
     */
    override val showPrice: CharSequence
        get() = price.toString() + "秀币"

    /**
     * A non-empty privateInfo remark wins, then a non-empty honorInfo remark, then the plain
     * remark field.
     */
    override val fRemark: CharSequence
        get() {
            val privateRemark = privateInfo?.remark
            if (!privateRemark.isNullOrEmpty()) {
                return privateRemark
            }
            val honorRemark = honorInfo?.remark
            if (!honorRemark.isNullOrEmpty()) {
                return honorRemark
            }
            return remark
        }

    override val name: String
        get() = giftName

    override val giftIcon: String
        get() = GiftModel.getGiftImageUrl(giftId.toLong())

    /**
     * These are fixed values: the bean is always sendable, has a count of 0, and is never in the
     * bag or often-used.
     */
    override val isSend: Boolean
        get() = true

    override val number: Long
        get() = 0

    override fun hashCode(): Int {
        return goodsId
    }

    override val isInBag: Boolean
        get() = false

    override val isOften: Boolean
        get() = false

    @Keep
    class PrivateInfo(
        val goodsId: Int = 0,
        val tagId: Int = 0,
        private val nickName: String = "",
        private val leftDay: Int = 0,
        /// 2 定制
        private val type: Int = 0,
        /// 定制总需求
        private val base: Int = 0,
        /// 当前进度
        private val speed: Int = 0,
        // 0 主播
        private val privateType: Int = 0
    ) {

        val remark: CharSequence
            get() {
                // No nickname yields an empty remark, so fRemark falls through to honorInfo.
                if (nickName.isEmpty()) return ""
                return buildSpannable {
                    if (privateType == 0) {
                        appendText("主播")
                    }
                    // The nickname limit passed to truncateWithSuffix is 4 when privateType is 0,
                    // else 6.
                    append(nickName.truncateWithSuffix(if (privateType == 0) 4 else 6).color("#FFA1F4"))
                    // Type 2 shows progress; for example, speed 3 of base 10 gives "3/10" followed
                    // by the days left.
                    if (type == 2) {
                        appendText("定制 进度: ")
                        append("$speed/$base".color("#FFA1F4"))
                        // Reaching base counts as achieved, so base 0 with speed 0 does too.
                        if (speed >= base) {
                            appendText(" 已达成")
                        } else {
                            appendText(" 到期")
                            append(leftDay.toString().color("#FFA1F4"))
                            appendText("天")
                        }
                    } else {
                        appendText("定制 免费保有")
                        append(leftDay.toString().color("#FFA1F4"))
                        appendText("天")
                    }
                }
            }
    }

    @Keep
    class HonorInfo(
        val goodsId: Int = 0,
        val tagId: Int = 0,
        private val nickName: String = "",
        private val userId: Long = 0,
        private val name: String = "",
        private val day: Int = 0
    ) {

        val remark: CharSequence
            get() {
                // A userId of 0 returns a plain, unstyled string with just the title name.
                if (userId == 0L) {
                    return "${name}冠名权 争夺中"
                }
                // Otherwise it joins the title name, the nickname limited to 4 and the day count,
                // coloring the last two.
                return buildSpannable {
                    appendText("$name: ")
                    append(nickName.truncateWithSuffix(4).color("#FFA1F4"))
                    appendText(" 荣耀冠名 神位 ")
                    append(day.toString().color("#FFA1F4"))
                    appendText(" 天")
                }
            }
    }
}
