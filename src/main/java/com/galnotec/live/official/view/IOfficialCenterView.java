package com.galnotec.live.official.view;

import com.cq.framework.v3.xok.IV3BaseView;

/**
 * The official room page as its presenter sees it: follow state 1 followed, 0 not followed.
 */
public interface IOfficialCenterView extends IV3BaseView {

    void setFollowed(int followed);

    void setActionEnabled(boolean enable);

    int getFollowState();
}
