/*
 * Keeps paging state for a list's load-more action and connects a load listener to a host view.
 * setListener wraps the caller's listener, so each load the host triggers goes through doLoadMore.
 * doLoadMore drops requests while one is in flight and, once page passes totalPage, posts
 * finishLoadMore instead of calling the listener. The listener reports back through the Emitter
 * methods, and the success and fail callbacks clear loading, call finishLoad and advance page only
 * on success for the current page. Subclasses supply the host-specific finish, no-more and enable
 * calls.
 */
package com.cq.library.utils.loadmore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.utils.refresh.BaseRefreshHolder;

import java.util.List;

public abstract class BaseLoadMoreHolder<T, RefreshLayout>
        implements LoadmoreListener.Emitter<T>{
    public Object host;
    public BaseQuickAdapter adapter;
    public final int reservedPages = 10000;
    public int page = 1;
    public int totalPage = 2147473647;
    public boolean loading;
    public LoadmoreListener listener;
    @Override
    public final void setTotalPage(int totalPage) {
        if (totalPage >= 2147473647) {
            this.totalPage = 2147473647;
        } else this.totalPage = totalPage;
        // Compares against the argument, not the clamped field; for example, page 3 with a new
        // total of 2 shows no more at once.
        if (page > totalPage) {
            showNoMore();
        }
    }

    @Override
    public void onLoadMoreFail(int page) {
        handleLoadResult(page, false);
    }

    @Override
    public final void onLoadMoreSuccess(int page) {
        handleLoadResult(page, true);
    }

    @Override
    public final void addData(List data) {
        adapter.addData(data);
    }

    public abstract void bindLoadMore(LoadmoreListener listener);

    public abstract void showNoMore();

    public abstract void finishLoad(boolean loadResult);

    public BaseLoadMoreHolder(Object host, BaseQuickAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    public abstract void enableLoadMore();

    public final void bindRefreshHolder(BaseRefreshHolder holder) {
        holder.setLoadMoreHolder(this);
    }

    public final void postLoadMore() {
        XScheduler.getMainScheduler().post(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        });
    }

    public final void finishLoadMore() {
        finishLoad(false);
        showNoMore();
        loading = false;
    }

    public final void doLoadMore(LoadmoreListener listener, int refreshPage, LoadmoreListener.Emitter emitter) {
        if (loading) {
            return;
        }
        loading = true;
        if (page > totalPage) {
            // loading stays true until the posted finishLoadMore runs, so further requests are
            // dropped in the meantime.
            postLoadMore();
            return;
        }
        listener.onLoadMore(refreshPage, emitter);
    }

    public final void handleLoadResult(int refreshPage, boolean loadResult) {
        loading = false;
        finishLoad(loadResult);
        // A result for an older page still ends the load but leaves page alone; for example, page
        // 3 with a result for page 2 keeps page at 3.
        if (refreshPage != page) return;
        if (loadResult) {
            page++;
        }
    }

    public final void resetPaging() {
        // Page 1 is treated as already loaded, so the next request is page 2; a totalPage of 1
        // ends loading at once.
        page = 2;
        if (page > totalPage) {
            showNoMore();
        } else enableLoadMore();
    }

    public void setLoading() {
        loading = true;
    }

    public final void setListener(LoadmoreListener listener) {
        this.listener = listener;
        bindLoadMore((refreshPage, emitter) -> doLoadMore(listener, refreshPage, emitter));
    }

    public final void setData(List data) {
        adapter.setNewData(data);
    }
}
