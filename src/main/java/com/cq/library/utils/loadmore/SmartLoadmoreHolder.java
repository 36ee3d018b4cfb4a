/*
 * Load-more holder for a SmartRefreshLayout host: the layout's load-more callback calls the
 * wrapped listener with the current page and this holder. finishLoad forwards the success flag to
 * finishLoadMore, and showing no more and enabling both toggle the layout's load-more flag.
 */
package com.cq.library.utils.loadmore;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartLoadmoreHolder<T> extends BaseLoadMoreHolder<T, SmartRefreshLayout> {
    @Override
    public void bindLoadMore(LoadmoreListener listener) {
        ((SmartRefreshLayout) host).setOnLoadMoreListener(layout -> onRefreshLoadMore(listener, layout));
    }

    @Override
    public void showNoMore() {
        ((SmartRefreshLayout) host).setEnableLoadMore(false);
    }

    @Override
    public void finishLoad(boolean loadResult) {
        ((SmartRefreshLayout) host).finishLoadMore(loadResult);
    }

    @Override
    public void enableLoadMore() {
        ((SmartRefreshLayout) host).setEnableLoadMore(true);
    }

    public final void onRefreshLoadMore(LoadmoreListener listener, RefreshLayout layout) {
        listener.onLoadMore(page, this);
    }

    /**
     * Host and adapter start as null, so host must be set before bindLoadMore or any layout call,
     * and adapter before addData or setData.
     */
    protected SmartLoadmoreHolder() {
        super(null, null);
    }

}
