/*
 * Callbacks a week-star presenter uses to push the list, like results and empty states to its
 * page.
 */
package com.cq.rank.homerank.view;

import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.rank.homerank.bean.WeekStartTopBean;

import java.util.List;

public interface IGiftStarView extends IV3BaseView {
    void showWeekStarList(List list);

    void onLikeSuccess(WeekStartTopBean content);

    int getDataType();

    void hideDataView();

    void showEmpty(int showType);
}
