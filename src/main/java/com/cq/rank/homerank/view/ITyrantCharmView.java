/*
 * Callbacks a rank presenter uses to fill a page's top and main lists, end its refresh or
 * load-more, and show empty states.
 */
package com.cq.rank.homerank.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface ITyrantCharmView extends IV3BaseView {
    void showTopList(List list);

    void showRankList(List list);

    int getRankType();

    int getDataType();

    void hideDataView();

    void showEmpty(int showType);

    void finishRefresh();

    void finishLoadMore();
}
