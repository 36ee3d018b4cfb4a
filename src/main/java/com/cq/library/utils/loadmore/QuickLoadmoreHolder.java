/*
 * Load-more holder driven by a BaseQuickAdapter's own load-more callback: when the adapter asks
 * for more, the wrapped listener gets the current page with this holder as emitter, and the end,
 * complete and enable states map onto the adapter's load-more calls.
 */
package com.cq.library.utils.loadmore;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class QuickLoadmoreHolder<T> extends BaseLoadMoreHolder<T, BaseQuickAdapter> {

    /**
     * Inverted before it is passed to loadMoreEnd, so true gives loadMoreEnd(false).
     */
    public boolean showLoadEnd = true;

    public QuickLoadmoreHolder(BaseQuickAdapter host, BaseQuickAdapter adapter) {
        super(host, adapter);
    }

    @Override
    public void bindLoadMore(LoadmoreListener listener) {
        ((BaseQuickAdapter) host).setOnLoadMoreListener(() -> onAdapterLoadMore(listener));
    }

    @Override
    public void showNoMore() {
        ((BaseQuickAdapter) host).loadMoreEnd(!showLoadEnd);
    }

    @Override
    public void finishLoad(boolean loadResult) {
        ((BaseQuickAdapter) host).loadMoreComplete();
    }

    @Override
    public void enableLoadMore() {
        ((BaseQuickAdapter) host).setEnableLoadMore(true);
    }

    public final void onAdapterLoadMore(LoadmoreListener listener) {
        listener.onLoadMore(page, this);
    }

}
