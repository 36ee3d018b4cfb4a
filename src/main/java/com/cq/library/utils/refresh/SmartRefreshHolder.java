/*
 * Binds BaseRefreshHolder to a SmartRefreshLayout: the stored view is cast back to that layout
 * both to stop its refresh indicator and to install a pull listener that hands this holder to the
 * RefreshListener as the emitter.
 */
package com.cq.library.utils.refresh;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshHolder<T> extends BaseRefreshHolder<T, SmartRefreshLayout> {

    public SmartRefreshHolder(SmartRefreshLayout refreshLayout,
                              BaseQuickAdapter adapter) {
        super(refreshLayout, adapter);
    }

    @Override
    public void stopRefreshing() {
        ((SmartRefreshLayout) view).finishRefresh();
    }

    @Override
    public void bindListener(RefreshListener event) {
        ((SmartRefreshLayout) view).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // This holder itself is the emitter, so the loader's setData and finishRefresh
                // calls reach the adapter and this layout directly.
                event.requestRefresh(SmartRefreshHolder.this);
            }
        });
    }

}
