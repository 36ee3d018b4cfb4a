package com.galnotec.live.official.view;

import com.galnotec.live.official.view.half.bean.OfficeParams;

/**
 * Passes follow changes of the official room made on one page to the page that shows the room
 * header; one listener is held at a time.
 */
public class OfficialCallback {

    private static final OfficialCallback INSTANCE = new OfficialCallback();

    private OfficeParams.FollowListener listener;

    public static OfficialCallback getInstance() {
        return INSTANCE;
    }

    public void setListener(OfficeParams.FollowListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void notifyFollowed() {
        notifyChanged(true);
    }

    public void notifyUnfollowed() {
        notifyChanged(false);
    }

    private void notifyChanged(boolean follow) {
        OfficeParams.FollowListener l = listener;
        if (l != null) {
            l.onFollowChanged(follow);
        }
    }
}
