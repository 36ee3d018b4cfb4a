package com.galnotec.live.official.view;

import com.galnotec.live.official.view.half.HalfAppearanceFragment;
import com.galnotec.live.official.view.half.bean.OfficeParams;

/**
 * "Appearing hosts" tab of the official room page: the room header and the hosts on its mics,
 * as in the in-room half sheet, for the given room.
 */
public class AppearanceFragment extends HalfAppearanceFragment {

    public static AppearanceFragment newInstance(long roomId) {
        AppearanceFragment fragment = new AppearanceFragment();
        fragment.officeParams = new OfficeParams().setRoomId(roomId);
        return fragment;
    }
}
