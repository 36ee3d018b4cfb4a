/*
 * Groups PkEntry options with an object id and reject flag; typeId defaults to -2.
 */
package com.cq.room.pk.play.model

import androidx.annotation.Keep

@Keep
class PkInitEntries(val typeId: Int = -2, val objectId: String = "", val isReject: Int = 0, val pkList: List<PkEntry> = emptyList())
