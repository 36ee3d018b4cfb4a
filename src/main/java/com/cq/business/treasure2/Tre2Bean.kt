/*
 * Base model for an exchange listing: goods taken in and given out, publisher, levels, remaining
 * time and a top flag. Its helpers turn these fields into display text and drawables. Every check
 * of whether the publisher is the current user goes through FUser.isTargetUser. That check hides
 * the level drawables and changes the publisher label.
 */
package com.cq.business.treasure2

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import com.android.frame.ui.NBDrawable
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.Image
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.wobo.level.UserLevel
import com.cq.wobo.noble.NobleLevel
import com.cq2.user.lib.FUser

@Keep
open class Tre2Bean(
        val rowguid: String = "",
        val exchangeType: Int = 0,
        val userId: Long = 0L,
        private val nickName: String = "",
        val consumeLevel : Int =0,
        val nobleLevel : Int =0,
        private val balanceTime: Long = 0L,
        val contribute: Long = 0L,
        val inGoodsImg: String = "",
        val inGoodsName: String = "",
        val inGoodsNum: Int = 0,
        val inGoodsType: Int = 0,
        val inGoodsId: Long = 0L,
        val outGoodsRemark: String = "",
        val outGoodsDetail: String = "",
        val outGoodsImg: String = "",
        val outGoodsName: String = "",
        val outGoodsNum: Int = 0,
        var balance: Int = 0,
        val isTop: Int = 0,
) {
    /**
     * Builds a spannable from the in count and name, then a 13dp image of the in goods, then the
     * out count. A null context gives an empty string.
     */
    fun getCondition(context: Context?): CharSequence {
        return context?.let {
            buildSpannable {
                appendText("$inGoodsNum" + "个" + inGoodsName)
                val cs = Image(NBDrawable(it, inGoodsImg))
                cs.setSize(it.dipToPx(13f))
                text.append(cs.toSpannable())
                appendText("兑换${outGoodsNum}个")

            }
        } ?: ""
    }

    fun getEndTimeFormat(): String {
        // A zero or negative remaining time gives no text.
        if (balanceTime <= 0) return ""
        // balanceTime is in milliseconds. For example, 5,400,000 ms is 90 minutes, which gives
        // hour 1 and min 30, so the text ends with 1小时30分.
        val min = balanceTime / 60000 % 60
        val hour = balanceTime / 60000 / 60
        val sb = StringBuffer("剩余：")
        // Below one minute, such as 30,000 ms, both parts are 0, and the text shows 1分 instead of
        // nothing after the prefix.
        if (hour==0L&& min==0L) {
            sb.append("1分")
        }else{
            // Hours have no cap, so 26 hours shows as 26小时.
            if (hour > 0) sb.append("$hour" + "小时")
            if (min > 0) sb.append("$min" + "分")
        }

        val time = sb.toString()
        sb.delete(0, sb.length)
        return time
    }

    fun getLevelDrawable(): Drawable? {
        // Returns null for the current user's own listing, so no level badge is shown.
        return if (userId.isSelf()) null else UserLevel.getLevelDrawable(consumeLevel)
    }

    fun getNobleLvDrawable() : Drawable? {

        return if (userId.isSelf()) null else NobleLevel.getNobleLevelDrawable(nobleLevel,0)
    }

    /**获取发布者*/
    fun getPublisher(): String {
       // Type 1 shows the nickname. Other types show a self label for the current user and the
       // numeric userId for anyone else.
       return if (exchangeType == 1) {
            "发布者：$nickName"
        } else {
            if (userId.isSelf()) {
                "我发布的"
            } else {
                "发布者：$userId"
            }
        }
    }

    private fun Long.isSelf(): Boolean {
        return FUser.isTargetUser(this)
    }


    /**是否是自己的*/
    fun isSelf(): Boolean {
        return userId.isSelf()
    }

    /**是否置顶*/
    fun isShowTag(): Boolean = isTop == 1
}
