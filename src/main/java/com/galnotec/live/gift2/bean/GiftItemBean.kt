/*
 * Declares as vals the display fields a gift entry exposes; fRemark is nullable here, though
 * GiftBean returns non-null.
 */
package com.galnotec.live.gift2.bean

interface GiftItemBean {

    val tagUrl: String

    val giftId: Int

    val goodsId: Int

    val sendBtn: String

    val useBtn: String

    val clickMsg: String

    val showPrice: CharSequence

    val fRemark: CharSequence?

    val name: String

    val tips: List<String>

    val giftIcon: String

    val isSend: Boolean

    val number: Long

    val isInBag: Boolean

    val isOften: Boolean

}
