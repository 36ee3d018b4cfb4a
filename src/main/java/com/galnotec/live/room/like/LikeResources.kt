/*
 * Maps like-icon indices to seven drawable resources and can pick one of them at random.
 */
package com.galnotec.live.room.like

import com.rensano.android.activity.R
import kotlin.random.Random

internal object LikeResources {
    private val drawableIds = arrayOf(
        R.drawable.click_praise_1,
        R.drawable.click_praise_2,
        R.drawable.click_praise_3,
        R.drawable.click_praise_4,
        R.drawable.click_praise_5,
        R.drawable.click_praise_6,
        R.drawable.click_praise_7
    )

    fun randomIndex(): Int {
        // Returns an index from 0 to 6.
        return Random.nextInt(drawableIds.size)
    }

    fun getDrawable(index: Int): Int {
        // Any index outside 0 to 6 falls back to a random one. For example, getDrawable(9) returns
        // one of the seven at random.
        val id = index.takeIf { it >= 0 && index < drawableIds.size } ?: randomIndex()
        return drawableIds[id]
    }
}
