/*
 * Holds one guard member's data from the guard list and derives display text from it. The
 * closeness value is shortened into w or kw units, and the nickname gains a small grey expiry note
 * only while the room is live and expireDay is positive. The two-line summary combines the
 * shortened closeness with the days guarded.
 */
package com.cq.business.guard.model

import androidx.annotation.Keep
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.wobo.role.RoleIcons
import com.cq2.room.lib.FRoom
import java.text.DecimalFormat

@Keep
class GuardInfoBean(
    val userId: Long,
    val guardDay: Long,
    val expireDay: Long,
    val closeValue: Long,
    val avatar: String,
    val isOnline: Int,
    val nickName: String,
    val nobleLevel: Int,
    val nobleMarkId: Int,
    val level: Int,
    val consumeStar: Int,
    val role: Int,
    val roomRole: Int,
    val medalListV2: MutableList<Medal>,
) {

    val closeValueStr: String
        get() {
            return when {
                // 小于1w   显示具体数字
                closeValue < 1_0000 -> {
                    "" + closeValue
                }
                // Example: 123456 divided by 10000 gives 12.3456, which is formatted with at most
                // two decimals as 12.35w. Values from 10,000,000 up use the kw unit in the same
                // way.
                closeValue < 1000_0000 -> {
                    val df = DecimalFormat("#.##")
                    "${df.format(closeValue / 1_0000f)}w"
                }
                else -> {
                    val df = DecimalFormat("#.##")
                    "${df.format(closeValue / 1000_0000f)}kw"
                }
            }
        }

    val manger: Int
        get() {
            // Role 1 takes the admin icon whatever roomRole holds. Any other role falls back to
            // the icon for roomRole.
            return if (role == 1) RoleIcons.getAdminIcon() else RoleIcons.getRoomRoleIcon(roomRole)
        }

    val formatNickName: CharSequence
        get() {
            // A styled span is built only in this case. Otherwise the plain nickname is returned,
            // so callers may get either a span or a plain string.
            return if (expireDay > 0 && FRoom.isLive()) {
                buildSpannable {
                    appendText(nickName)
                    val text = Text("(${expireDay}天后到期)")
                    text.setColor("#ff8c8c8c")
                    text.setTextSize(9)
                    builder.append(text.build())
                }
            } else {
                nickName
            }
        }

    /**
     * Closeness goes through closeValueStr, but guardDay is appended unformatted. For example,
     * closeValue 5000 and guardDay 30 give lines ending in 5000 and 30天.
     */
    val num: String
        get() {
            val sb = StringBuilder()
            sb.append("亲密度: ")
            sb.append(closeValueStr)
            sb.append("\n")
            sb.append("已守护: ")
            sb.append(guardDay)
            sb.append("天")
            return sb.toString()
        }
}
