/*
 * Describes one container entry with its images, code, name and click target, plus a mutable
 * pointShow; every field defaults to empty or zero.
 */
package com.galnotec.live.room.container2.model

import androidx.annotation.Keep

@Keep
class RoomHdV2Item(val bigImg:String = "",val businessCode:String = "",val businessName:String = "",val img:String = "",val tagImg:String = "",val bannerImg:String = "",val clickInfo:RoomHdV2ClickInfo = RoomHdV2ClickInfo(),var pointShow:Int = 0)
