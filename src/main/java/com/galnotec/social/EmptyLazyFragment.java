/*
 * Lazy-loading fragment base that switches a DataExplaintionView and an optional separate empty
 * view between content, loading, empty and network-error states. Subclasses call bindStateViews
 * first; until then both fields are null and every show method does nothing. The separate
 * emptyView becomes visible only in the network-error state.
 */
package com.galnotec.social;

import android.text.TextUtils;
import android.view.View;

import com.cq.res.lib.widget.DataExplaintionView;
import com.galnotec.live.app.WboLazyFragment;

/**
 * 需要用到页面状态切换带懒加载的Fragment
 */
public abstract class EmptyLazyFragment extends WboLazyFragment {

    public DataExplaintionView dataView;
    public View emptyView;

    @Override
    public void showContent() {
        if(dataView != null){
            // Show types used here: 0 content, 1 loading, 2 empty, 3 network error.
            dataView.setShowType(0);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if(dataView != null){
            dataView.setShowType(1);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetError() {
        if(dataView != null){
            dataView.setShowType(3);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        if(dataView != null){
            dataView.setShowType(2);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void bindStateViews(DataExplaintionView dataView, View emptyView) {
        this.emptyView = emptyView;
        this.dataView = dataView;
        // Sets default text only where the view has none for that type, so text already set on the
        // view is kept.
        if (dataView != null) {
            String dataText = dataView.getTypeText(2);
            String refreshText = dataView.getTypeText(1);
            if (TextUtils.isEmpty(dataText)) {
                dataView.setTypeText(2, "暂无数据");
            }
            if (TextUtils.isEmpty(refreshText)) {
                dataView.setTypeText(1, "页面被飞碟吸走啦~ 请刷新~");
            }
        }
    }

}
