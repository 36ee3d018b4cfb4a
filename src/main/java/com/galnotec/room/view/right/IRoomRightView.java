/*
 * Exposes the five control icons of the room side panel so callers can reach them without
 * depending on the concrete view.
 */
package com.galnotec.room.view.right;

import com.galnotec.live.room.control.view.ControlIconView;

public interface IRoomRightView {

    ControlIconView getLocalMuteIcon();

    ControlIconView getManageIcon();

    ControlIconView getMicListIcon();

    ControlIconView getMiniIcon();

    ControlIconView getMuteAllIcon();
}
