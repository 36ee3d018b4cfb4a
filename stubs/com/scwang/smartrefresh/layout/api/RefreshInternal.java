/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * what a header or footer offers the layout. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the layout knows the view's height; kernel lets it ask the layout for changes. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the refresh or load ends; returns how long (ms) the finish display lasts. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
