package com.galnotec.room.fossamic;

import com.galnotec.room.fossamic.model.MicListModel;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.live2.model.MicVoiceContext;

/**
 * What the mic list dialogs need from the room: its queue model, its voice state and the activity.
 */
public interface MicListProvider {
    MicListModel getMicListModel();

    MicVoiceContext getMicVoiceContext();

    FRoomActivity getActivity();
}
