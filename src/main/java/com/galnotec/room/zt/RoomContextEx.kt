package com.galnotec.room.zt

import android.content.Context
import com.galnotec.room.zt.base.FRoomActivity
import com.galnotec.room.zt.live.RoomLiveActivity

/**
 * The room activity this context belongs to, or null outside a room.
 */
fun Context.getRoomActivity(): FRoomActivity<*, *>? = FRoomManager.getActivity(this)

/**
 * The broadcaster's room activity this context belongs to, or null.
 */
fun Context.getLiveActivity(): RoomLiveActivity? = FRoomManager.getLiveActivity(this)
