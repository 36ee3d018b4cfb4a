/*
 * Turns one complaint-detail record into display values for a multi-type list. The state field
 * chooses the row type, whether the message button shows, and how the content is built. Unset
 * time, mobile and prosecuteTime fields become empty strings. States 5 to 7 produce a spannable
 * with a 15dp icon loaded through appContext, so the app context must be ready when getCompContent
 * is called.
 */
package com.cq.complaints.bean

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cq.complaints.R
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.library.utils.Image
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.library.utils.formatDate
import java.io.Serializable

/**
 * 描述：投诉详情Item
 */
@Keep
class CompDetailItemBean(

    private val time: Long = 0,//时间
    private val content: String = "",//回复内容
    private val picture: String = "",//多张图片,号隔开
    val state: Int,
    private val mobile: Long = 0,//联系方式
    private val prosecuteTime: String? = null,//发生时间
    val nick: String = "",
    val avatar: String = ""
) : MultiItemEntity, Serializable {

    /**
     * State 0 maps to row type 1 and state 8 to type 3. Every other state, including unknown or
     * negative ones, maps to type 2.
     */
    override fun getItemType(): Int = when (state) {
        0 -> 1
        8 -> 3
        else -> 2
    }

    fun getHappenTime(): String {
        return if (prosecuteTime.isNullOrEmpty()) "" else "问题发生时间: $prosecuteTime"
    }

    fun getCompTime(): String? {
        // A zero timestamp gives an empty string instead of a formatted epoch date.
        return if (time == 0L) "" else time.formatDate("yyyy-MM-dd HH:mm:ss")
    }

    fun getCompMobile(): String {
        return if (mobile == 0L) "" else "本人手机号: $mobile"
    }

    fun getCompPicture(): MutableList<String> {
        // For "a.jpg,,b.jpg" the split yields three entries, and the empty middle one is removed.
        // An empty picture string splits into one empty entry, so the result is an empty list.
        val images = picture.split(",").toMutableList()
        images.removeAll { it.isEmpty() }
        return images
    }

    fun getCompContent(): CharSequence {
        return when (state) {
            3, 4 -> {//投诉已处理完成
                StringBuilder("投诉已处理完成").apply {
                    if (content.isNotEmpty()) {
                        append("\n${content}")
                    }
                }
            }
            5, 6, 7 -> {//打分详情
                buildSpannable {
                    appendText("问题是否解决: ")
                    // Only state 5 counts as unsolved. States 6 and 7 both show the solved icon,
                    // shifted 3dp upward.
                    val iconId = if (state == 5) R.drawable.comp_no_solve_un_select else R.drawable.comp_solve_select
                    val stateText = if (state == 5) " 未解决" else " 已解决"
                    val translateY = if (state == 5) 0F else -3F
                    // If the drawable cannot be loaded, the icon is skipped, but the grey state
                    // text is still appended.
                    ContextCompat.getDrawable(appContext, iconId)?.let { drawable ->
                        val image = Image(drawable)
                        image.setSize(appContext.dipToPx(15F))
                        image.setTop(appContext.dipToPx(translateY))
                        text.append(image.buildSpannable())
                    }
                    val stateSpan = Text(stateText)
                    stateSpan.setColor("#A5A5A5")
                    text.append(stateSpan.toSpannable())

                    if (content.isNotEmpty()) {
                        appendText("\n问题反馈: $content")
                    }
                }
            }
            else -> {
                content
            }

        }
    }

    fun isShowMsgBtn(): Boolean = when (state) {
        0, 1, 2 -> true
        else -> false
    }

}
