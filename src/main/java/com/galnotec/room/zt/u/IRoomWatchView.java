/*
 * Declares the view contract for the room watch screen: the mini view, the concrete activity and
 * the typed top holder.
 */
package com.galnotec.room.zt.u;

import com.galnotec.room.zt.base.IFRoomView;
import com.galnotec.room.zt.u.content.WatchTopHolder;
import com.galnotec.room.zt.u.mini2.RoomMini2View;

public interface IRoomWatchView extends IFRoomView {
    RoomMini2View getMiniView();

    RoomWatchActivity getActivity();

    WatchTopHolder getTopHolder();
}
