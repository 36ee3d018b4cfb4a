/*
 * Contract for a live-list screen: a loading state, a refresh indicator, banner and live lists
 * shown separately or together, and an empty state.
 */
package com.galnotec.social.home.live.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface ILiveView2 extends IV3BaseView {

    void showLoading();

    void setRefreshing(boolean refreshing);

    void showLiveList(List liveList);

    void showBanners(List bannerList);

    void showBannerAndLiveList(List bannerList, List liveList);

    void showEmpty();
}
