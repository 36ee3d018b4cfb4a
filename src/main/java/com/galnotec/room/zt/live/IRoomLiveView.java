/*
 * View contract for the live room, exposing its concrete activity.
 */
package com.galnotec.room.zt.live;

import com.galnotec.room.zt.base.IFRoomView;

public interface IRoomLiveView extends IFRoomView {

    RoomLiveActivity getActivity();

}
