/*
 * Wraps one ranked player's row and derives display values from it: badge drawables for the user
 * and noble levels, and a nickname passed through truncateWithSuffix(6).
 */
package com.cq.game.gdt.v2.model.bean

import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import com.cq.library.utils.buildSpannable
import com.cq.library.utils.truncateWithSuffix
import com.cq.library.utils.Text
import com.cq.wobo.level.UserLevel
import com.cq.wobo.noble.NobleLevel

/**
 * <p>包名：com.cq.game.gdt.v2.model.bean</p>
 * <p>描述：大财主item</p>
 */
@Keep
class BigGamerListItemBean(
    val rankerAvatar: String = "", //头像
    private val rankerNick: String = "", //昵称
    private val rankerLevel: Int = 0, //等级
    private val rankerNobleLevel: Int = 0, //贵族
) {
    val levelDrawable: Drawable? get() = UserLevel.getLevelDrawable(rankerLevel)

    val nickNameShort: CharSequence
        get() = if (rankerNobleLevel >= 7) {
            // At noble level 7 or higher, e.g. 7, the nickname is colored #FF4E67; at 6 or lower
            // it stays plain.
            val nameColorSpan = Text(rankerNick.truncateWithSuffix(6)).run {
                setColor("#FF4E67")
                this.toSpannable()
            }
            buildSpannable {
                // Appends the colored span into the builder's text, so the result keeps its color
                // styling.
                nameColorSpan.apply { text.append(this) }
            }
        } else {
            rankerNick.truncateWithSuffix(6)
        }

    /**
     * The second argument is always 0 here.
     */
    val nobleLvDrawable: Drawable? get() = NobleLevel.getNobleLevelDrawable(rankerNobleLevel, 0)

}
