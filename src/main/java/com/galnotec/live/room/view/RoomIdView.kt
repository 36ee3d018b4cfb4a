/*
 * Shows the room number, formatting FRoomManager.getTopRoomId() with %d once at construction; the
 * text never refreshes afterwards.
 */
package com.galnotec.live.room.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galnotec.room.zt.FRoomManager

/**
 * 显示房间号
 */
class RoomIdView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    AppCompatTextView(context, attributeSet) {
    init {
        text = String.format("房间号:%d", FRoomManager.getTopRoomId())
    }
}
