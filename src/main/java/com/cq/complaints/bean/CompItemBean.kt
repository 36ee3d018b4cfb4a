/*
 * Holds one complaint summary for a list row and derives its status text, submit time, reply or
 * completion time, and comment-button visibility from state. changeState overwrites state after
 * construction, so every getter then reflects the new status.
 */
package com.cq.complaints.bean

import androidx.annotation.Keep
import com.cq.library.utils.formatDate

/**
 * 描述：投诉Item
 */
@Keep
class CompItemBean(
    val prosecuteId: Long,//投诉ID
    val content: String = "",//投诉内容
    private val prosecuteTime: Long = 0,//投诉时间
    private var state: Int,//0:表示平台未回复 1:平台提交后的状态等同于平台未回复 2:平台已回复
    private val optTime: Long = 0,//处理时间
) {

    fun changeState(state: Int) {
        this.state = state
    }

    /**
     * 获取投诉状态
     */
    fun getCompState(): String {
        return when (state) {
            0, 1 -> "投诉进度: 待平台处理"
            2 -> "投诉进度: 平台已回复"
            3, 4, 5, 6, 7 -> "投诉进度: 投诉已处理完成"
            else -> "投诉进度: "
        }
    }

    /**
     * 投诉时间
     */
    fun getCompTime(): String {
        // Zero or negative times produce an empty string.
        return if (prosecuteTime <= 0) "" else "投诉时间: ${prosecuteTime.formatDate("yyyy-MM-dd HH:mm:ss")}"
    }

    /**
     * 完成／回复时间
     */
    fun getCompOptTime(): String {
        return when (state) {
            // State 2 labels optTime as the reply time, and states 3 to 7 label it as the
            // completion time. Every other state gives an empty string.
            2 -> "回复时间: ${optTime.formatDate("yyyy-MM-dd HH:mm:ss")}"
            3, 4, 5, 6, 7 -> "完成时间: ${optTime.formatDate("yyyy-MM-dd HH:mm:ss")}"
            else -> ""
        }
    }

    /**
     * 是否展示评论按钮
     */
    fun isShowCommentBtn(): Boolean {
        return when (state) {
            // Of the states that getCompState reports as completed, only 3 and 4 offer the comment
            // button.
            3, 4 -> true
            else -> false
        }
    }
}
