/*
 * Supplies the adapter's load-more footer from view_legion_load_more and maps the loading, fail
 * and end states to its child views; the constructor keeps the end view shown instead of hiding
 * it.
 */
package com.galnotec.social.legion.view.official.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.rensano.android.activity.R;

public class LegionMoreView extends LoadMoreView {
    public LegionMoreView() {
        super.setLoadMoreEndGone(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_legion_load_more;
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
