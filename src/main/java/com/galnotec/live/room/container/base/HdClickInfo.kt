/*
 * Click data for HdItem; every field defaults to empty.
 */
package com.galnotec.live.room.container.base

import androidx.annotation.Keep

@Keep
class HdClickInfo(
    val shortUrl: String = "",
    val m: Map<String, Any> = emptyMap(),
    val history: Map<String, Any> = emptyMap(),
)
