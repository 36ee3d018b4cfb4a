/*
 * Supplies the layout and view ids that the adapter library's LoadMoreView footer uses to show its
 * loading, failed and end-of-list states.
 */
package com.rensano.dynamic.bundle.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.rensano.dynamic.R;

public class RecycleViewLoadStateView extends LoadMoreView {


    @Override
    public int getLayoutId() {
        return R.layout.story_recycleview_loadview_state_layout;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
