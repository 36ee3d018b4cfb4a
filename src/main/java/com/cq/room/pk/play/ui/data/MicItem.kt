/*
 * Describes one user who can be invited to a mic link, mapping the numeric type to a button label
 * and an invitable flag.
 */
package com.cq.room.pk.play.ui.data

import androidx.annotation.Keep

@Keep
class MicItem {
    var userId: Long = 0
    var nickName: String = ""
    var avatar: String = ""
    var type: Int = 1
    fun micTv(): String {
        return when (type) {
            1 -> {
                "邀请连麦"
            }
            2 -> {
                "暂未开播"
            }
            3, 4 -> {
                "暂未开启"
            }
            5, 6 -> {
                "连麦中"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only type 1 is invitable, matching the first micTv label; for example, type 5 gets the
     * in-mic label and false.
     */
    fun canMic(): Boolean {
        return type == 1
    }
}
