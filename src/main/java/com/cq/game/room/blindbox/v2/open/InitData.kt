/*
 * Holds the initial news and box lists plus a source uuid, each defaulting to empty in the
 * constructor.
 */
package com.cq.game.room.blindbox.v2.open

import androidx.annotation.Keep

@Keep
class InitData(
    val news: List<NewsItem> = emptyList(),
    val info: List<InfoItem> = emptyList(),
    val fromUuid: String = ""
)
