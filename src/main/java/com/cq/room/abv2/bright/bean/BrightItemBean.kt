/*
 * Holds one badge's lighting state and turns it into display values: a progress percentage, status
 * text, expiry or experience text and ambassador text, all chosen by whether status is 1.
 * progress() merges a newer update into an existing instance only when both share the same
 * medalId.
 */
package com.cq.room.abv2.bright.bean

import androidx.annotation.Keep
import com.cq.library.utils.formatDate
import com.cq.library.utils.truncateWithSuffix
import com.cq.room.abv2.ABV2Model

@Keep
class BrightItemBean(
    /**
     * 徽章id
     */
    val medalId: Long = 0,
    /**
     * 徽章名称
     */
    val medalName: String = "",
    /**
     * 0未点亮 1点亮
     */
    var status: Int = 0,
    /**
     * 0未点亮返回 1/5格式字符串
     */
    var process: String = "",
    /**
     * 点亮中大使名称
     */
    var elchee: String = "",
    /**
     * 完成总数
     */
    val finishTotal: Int = 0,
    /**
     * 完成描述
     */
    val finishDesc: String = "",
    /**
     * 经验值
     */
    val exper: Int = 0,
    /**
     * 经验描述
     */
    val expDesc: String = "",
    /**
     * 点亮成功有有效期时间戳
     */
    private var expire: Long = 0
) {
    val bright: Boolean get() = status == 1

    /**
     * 徽章图标
     */
    val iconUrl get() = ABV2Model.getMedalImageUrl(medalId, status)

    /**
     * 点亮进度
     */
    val stateProgress
        get() = if (status == 1) {
            100
        } else {
            // Parses process as "done/total", e.g. "3/5" gives 3*100/5 = 60; an empty string, a
            // non-number, a missing slash or a zero total throws and yields 0.
            try {
                val vs = process.split("/").map { it.toInt() }
                vs[0] * 100 / vs[1]
            } catch (e: Throwable) {
                0
            }
        }

    /**
     * 点亮进度描述
     */
    val stateTxt get() = if (status == 1) "已点亮" else process

    /**
     * 点亮时间或有效期
     */
    val timeTxt get() = if (status == 1) expire.formatDate("yyyy.MM.dd HH:mm") + "到期" else expDesc

    /**
     * 点亮大使
     */
    val userTxt
        get() = if (status == 1) "点亮大使: " + elchee.truncateWithSuffix(7) else "点亮大使: 暂无"

    /**
     * Returns false and changes nothing when the IDs differ, so callers can use it as a
     * find-and-update predicate; only process, status, elchee and expire are copied.
     */
    fun progress(data: BrightItemBean): Boolean {
        if (medalId != data.medalId) {
            return false
        }
        process = data.process
        status = data.status
        elchee = data.elchee
        expire = data.expire
        return true
    }
}
