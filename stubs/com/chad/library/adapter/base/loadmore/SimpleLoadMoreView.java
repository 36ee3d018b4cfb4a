/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which no registry
 * serves at that version: the default load-more footer, built in code (a spinner, a "tap to retry"
 * line and an end line). */
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING_ID);
        root.addView(loading, new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
        TextView fail = new TextView(parent.getContext());
        fail.setId(FAIL_ID);
        fail.setText("加载失败，请点我重试");
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView end = new TextView(parent.getContext());
        end.setId(END_ID);
        end.setText("没有更多数据");
        root.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    public int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    public int getLoadEndViewId() {
        return END_ID;
    }
}
