/*
 * Marker interface whose nested listener receives the popup's two menu-click callbacks.
 */
package com.galnotec.live.room.view.camerasettingmenu;

public interface ICameraSettingView  {

    interface IStreamerSettingActionListener{

        void onCloseClick();
        void onMicSettingClick();
    }

}
