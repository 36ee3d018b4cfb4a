/*
 * Builds a styled line from a nickname and a remark: the shortened nickname, a fixed joining text,
 * then the remark.
 */
package com.cq.game.room.ws.model

import androidx.annotation.Keep
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable

@Keep
class WsLoopMsg(private val nickName: String = "", private val remark: String = "") {
    /**
     * A name over 6 chars keeps its first 5 plus "...", so a 7-char name is shown as 8 chars.
     */
    private fun getShortNickName(): String {
        return if (nickName.length > 6) nickName.substring(
            0,
            5
        ) + "..." else nickName
    }

    fun getContent(): CharSequence {
        // The nickname and remark each get their own color, and the append order is the display
        // order.
        return buildSpannable {
            text.append(
                Text(getShortNickName()).apply {
                    setColor("#89dcff")
                }.toSpannable()
            )
            appendText(" 获得 ")
            text.append(
                Text(remark).apply {
                    setColor("#FFED21")
                }.toSpannable()
            )
        }
    }
}
