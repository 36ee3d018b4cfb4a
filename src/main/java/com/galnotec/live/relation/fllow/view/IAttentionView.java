/*
 * View callbacks through which AttentionPresenter gives AttentionActivity list pages, removals and
 * paging state, and asks whether the list is the user's own.
 */
package com.galnotec.live.relation.fllow.view;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface IAttentionView extends IV3BaseView {

    void removeRelation(long friendUserId);

    void showData(List data);

    void setRefreshEnabled(boolean refreshEnabled);

    void setLoadMoreEnabled(boolean loadMoreEnabled);

    boolean isSelf();

    void finishLoadMore();

    void addData(List data);
}
