/*
 * One switch entry: an event bus flag, a URL and the event names allowed for it.
 */
package com.galnotec.room.zt.base.model

import androidx.annotation.Keep

@Keep
class H5ProtocolItem(
    val eventBus: String = "",      // "1"-打开
    val url: String = "",
    val eventList: List<String> = emptyList(),
)
