/*
 * Holds one selectable PK type; a non-empty msg blocks choosing it.
 */
package com.cq.room.pk.play.model

import androidx.annotation.Keep

@Keep
class PkEntry(val typeId: Int = -1, val pkName: String = "", val tips: String = "", var msg: String = "", var objectId: String = "", var states: Int = 0)
