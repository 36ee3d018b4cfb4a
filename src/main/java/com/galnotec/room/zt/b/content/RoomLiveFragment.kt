/*
 * Live room fragment that gives FRoomFragment a LiveTopHolder and a LiveBottomHolder, each
 * wrapping the given container in its own HolderContentProvider.
 */
package com.galnotec.room.zt.b.content

import android.view.ViewGroup
import com.galnotec.room.zt.base.content.FRoomFragment

class RoomLiveFragment : FRoomFragment<LiveTopHolder, LiveBottomHolder>() {

    override fun createTopHolder(view: ViewGroup): LiveTopHolder {
        return LiveTopHolder(HolderContentProvider(view))
    }

    override fun createBottomHolder(view: ViewGroup): LiveBottomHolder {
        return LiveBottomHolder(HolderContentProvider(view))
    }
}
