/*
 * Contract between a contribution list view and its host. The host pushes pages, empty-state
 * changes and refresh completion down to the view, while the nested listener carries the initial
 * load, refresh, load-more and user clicks up, each tagged with the list's rank type.
 */
package com.galnotec.live.rank.roomrank.view;

import com.galnotec.live.rank.roomrank.bean.ContributionInfo;

import java.util.List;

public interface IContributionView {

    interface OnScrollAndItemClickListener {
        void loadRankData(int type);
        void onRefresh(int type);
        void onLoadMore(int type);
        void onUserClick(long userId);
    }

    void setOnScrollAndItemClickListener(OnScrollAndItemClickListener listener);

    void setType(int type);

    void loadData();

    void setContributionFirstData(List<ContributionInfo> dataList);

    void setContributionMoreData(List<ContributionInfo> dataList);

    void hideEmptyView();

    void showEmptyView(int type);

    void finishLoadMore();

    void finishRefresh();
}
