/*
 * Callbacks the presenter uses to report a completed follow request and a loaded list of
 * recommended broadcasts.
 */
package com.galnotec.live.room.live.stoplive.stopliveuser.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.social.home.dl.RecommendBroadBean;

import java.util.List;

public interface IStopLiveUserView extends IV3BaseView {
    void showFollowSuccess();
    void showRecommendList(List<RecommendBroadBean> recommendList);
}
