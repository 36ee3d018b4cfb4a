/*
 * Models one entry of a gift bag or inventory list parsed from JSON, and derives the display
 * values read through GiftItemBean: remark text, button labels, sendability and price. Raw int
 * flags become booleans or text only inside getters, so each read reflects the current number.
 * Identity rests on goodsId alone.
 */
package com.galnotec.live.gift2.bean

import android.graphics.Color

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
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
open class BagBean(
    override val goodsId: Int = 0,
    @SerializedName("isSend") private val sendFlag: Int = 0,
    override var number: Long = 0,
    private val goodsName: String = "",
    var remark: String = "",
    private var remarkList: List<RemarkItem> = emptyList(),
    private val remark1: String = "",
    private val remark2: String = "",
    open val salePrice: Long = 0,
    private val isGiftBox: Int = 0,
    val type: Int = 0,
    override val clickMsg: String = "",
    private val buttonContent: String = "",
    private val often: Int = 0,
    private val saleType: Int = 0,
    val feature: String = "",
    val packType: Int = 1,
    override val tips: List<String> = emptyList()
) : GiftItemBean {

    /**
     * Filled from the feature map by FeatureBean.applyTagUrls, and left empty when no entry
     * matches feature.
     */
    override var tagUrl: String = ""

    override val isInBag: Boolean
        get() = true

    @Keep
    class RemarkItem : XSpannableContent.Item() {

        private val content = ""
        private val color = ""

        override fun content(): CharSequence {
            return text(content, color, 11)
        }

        override fun isImage(): Boolean {
            return false
        }
    }

    /**
     * A non-empty remarkList takes precedence over the plain remark string.
     */
    private fun getRemarkContent(): CharSequence {
        if (remarkList.isNullOrEmpty()) {
            return remark
        }
        return XSpannableContent.create(remarkList)
    }

    /**
     * Joins the remark content, remark1 and remark2, and puts a newline only before a part that
     * has non-empty text ahead of it; for example, an empty remark with remark1 "A" and remark2
     * "B" gives "A\nB". The two extra parts are white at size 10.
     */
    override val fRemark: CharSequence get() {
        val sb: CharSequence = getRemarkContent()
        val nsb: StringBuilder = StringBuilder(remark1)
        val vsb: StringBuilder = StringBuilder(remark2)
        if (sb.isNotEmpty() && nsb.isNotEmpty()) {
            nsb.insert(0, '\n')
        }
        if ((sb.isNotEmpty() || nsb.isNotEmpty()) && vsb.isNotEmpty()) {
            vsb.insert(0, '\n')
        }
        return SpanHelper.of(sb)
            .newSpan(nsb)
            .color(Color.WHITE)
            .textSize(10)
            .commitAndNewSpan(vsb)
            .color(Color.WHITE)
            .textSize(10)
            .commitBuilder()
    }

    override val useBtn: String get() {
        // An often item with no stock always shows the fetch label, whatever buttonContent holds.
        if (isOften && number <= 0) {
            return "去获取"
        }
        return if (buttonContent.isNullOrEmpty()) "去使用" else buttonContent
    }

    override val isSend: Boolean get() {
        // The item is sendable only when the flag is 1, and often items also need number above
        // zero.
        var send = sendFlag == 1
        if (isOften) {
            send = send && number > 0
        }
        return send
    }

    override val giftIcon: String get() = GiftModel.getGiftImageUrl(goodsId.toLong())

    override val name: String get() = goodsName

    override val giftId: Int get() = goodsId

    override val isOften: Boolean get() = often == 1

    //是否是库存栏
    val isInventory: Boolean get() = packType == 0
    //是否是礼物盒子
    fun isGiftBox(): Boolean = isGiftBox == 1

    override val sendBtn: String
        get() = if (buttonContent.isNullOrEmpty()) "赠送" else buttonContent

    override val showPrice: CharSequence
        get() {
            // This is the total worth of the stack; for example, salePrice 5 and number 3 give 15.
            val value = salePrice * number
            // Inventory rows show the price even when it is zero, while other rows hide it.
            if (value <= 0 && !isInventory) {
                return ""
            }
            // saleType 2 puts an 11dp icon before the number, and only the number is shown if the
            // drawable is missing; other types append the coin suffix.
            return if (saleType == 2) {
                buildSpannable {
                    ContextCompat.getDrawable(appContext, R.drawable.wdqb_tg)?.let { drawable ->
                        val image = Image(drawable)
                        image.setSize(appContext.dipToPx(11f))
                        image.setTop(appContext.dipToPx(1f))
                        text.append(image.buildSpannable())
                    }
                    appendText(value.toString())
                }
            } else {
                "${value}秀币"
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so a subclass instance never equals a plain BagBean
        // with the same goodsId.
        if (javaClass != other?.javaClass) return false

        other as BagBean

        return goodsId == other.goodsId
    }

    override fun hashCode(): Int {
        return goodsId
    }

    /**
     * Copies number, remark and remarkList onto to, while its goodsId, name and prices stay
     * unchanged.
     */
    open fun updateTo(to: BagBean) {
        to.number = this.number
        to.remark = this.remark
        to.remarkList = this.remarkList
    }


    companion object {
        const val BAG_GOLD_KEY = 920
        const val BAG_MAP_V2 = 220
    }
}
