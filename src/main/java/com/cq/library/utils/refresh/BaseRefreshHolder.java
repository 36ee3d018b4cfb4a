/*
 * Couples a refresh layout with a BaseQuickAdapter: subclasses route the layout's pull gesture to
 * a RefreshListener, whose loader answers through the Emitter methods here. setData resets paging
 * on the optional load-more holder before replacing the adapter's list, and finishRefresh clears
 * the refreshing flag and stops the layout's indicator. The refreshing flag is shared by refresh
 * and dispatchRefresh.
 */
package com.cq.library.utils.refresh;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.library.utils.loadmore.BaseLoadMoreHolder;

import java.util.List;

public abstract class BaseRefreshHolder<T, RefreshLayout> implements RefreshListener.Emitter<T> {
    public BaseLoadMoreHolder loadMoreHolder; // 分页加载更多holder
    public Object view;
    public BaseQuickAdapter adapter;
    public boolean refreshing; // 加载中状态
    public RefreshListener listener; // 刷新监听
    public BaseRefreshHolder(Object carrier, BaseQuickAdapter adapter) {
        this.view = carrier;
        this.adapter = adapter;
    }

    /**
     * 刷新结束
     */
    public abstract void stopRefreshing();

    /**
     * 添加刷新事件
     */
    public abstract void bindListener(RefreshListener event);

    /**
     * 加载失败
     * @param totalPage 总页码
     */
    @Override
    public void loadMoreFailed(int totalPage) {
        if (loadMoreHolder != null) {
            loadMoreHolder.setTotalPage(totalPage);
        }
    }

    @Override
    public final void setData(List data) {
        if (loadMoreHolder != null) {
            loadMoreHolder.resetPaging();
        }
        adapter.setNewData(data);
    }

    @Override
    public final void finishRefresh() {
        refreshing = false;
        stopRefreshing();
    }

    public final void setLoadMoreHolder(BaseLoadMoreHolder loadMoreHolder) {
        this.loadMoreHolder = loadMoreHolder;
    }

    public final void dispatchRefresh(RefreshListener listener, RefreshListener.Emitter emitter) {
        // If a refresh call is still pending, a pull only ends it instead of requesting again;
        // this path never sets the flag itself.
        if(refreshing) {
            finishRefresh();
            return;
        }
        listener.requestRefresh(emitter);
    }

    public final void refresh(){
        if(listener == null) return;
        // The flag stays true until the loader calls finishRefresh through this emitter.
        if(refreshing) return;
        refreshing = true;
        listener.requestRefresh(this);
    }

    /**
     * 设置刷新监听
     */
    public final void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
        // The layout gets a wrapper rather than the caller's listener, so each pull goes through
        // dispatchRefresh and its flag check.
        bindListener(emitter -> {
            dispatchRefresh(listener, emitter);
        });
    }
}
