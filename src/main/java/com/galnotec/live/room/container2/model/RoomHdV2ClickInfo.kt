/*
 * Holds an item's click target: a short URL plus maps m and history, empty by default.
 */
package com.galnotec.live.room.container2.model

import androidx.annotation.Keep

@Keep
class RoomHdV2ClickInfo(val shortUrl:String = "",val m:Map<String,Any> = mapOf(),val  history:Map<String, Any> = mapOf())
