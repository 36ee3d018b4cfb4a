/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * lets any view serve as a header or footer, forwarding to it where it is a RefreshInternal. */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshInternalWrapper implements RefreshInternal {
    protected View mWrappedView;
    protected SpinnerStyle mSpinnerStyle;

    protected RefreshInternalWrapper(View wrapper) {
        this.mWrappedView = wrapper;
    }

    @Override
    public View getView() {
        return mWrappedView;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        if (mSpinnerStyle != null) return mSpinnerStyle;
        if (mWrappedView instanceof RefreshInternal) return ((RefreshInternal) mWrappedView).getSpinnerStyle();
        ViewGroup.LayoutParams params = mWrappedView.getLayoutParams();
        if (params instanceof SmartRefreshLayout.LayoutParams && ((SmartRefreshLayout.LayoutParams) params).spinnerStyle != null) {
            mSpinnerStyle = ((SmartRefreshLayout.LayoutParams) params).spinnerStyle;
        } else {
            mSpinnerStyle = params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT
                    ? SpinnerStyle.Scale : SpinnerStyle.Translate;
        }
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (mWrappedView instanceof RefreshInternal) ((RefreshInternal) mWrappedView).setPrimaryColors(colors);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        if (mWrappedView instanceof RefreshInternal) ((RefreshInternal) mWrappedView).onInitialized(kernel, height, maxDragHeight);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mWrappedView instanceof RefreshInternal) ((RefreshInternal) mWrappedView).onStateChanged(refreshLayout, oldState, newState);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return mWrappedView instanceof RefreshInternal ? ((RefreshInternal) mWrappedView).onFinish(refreshLayout, success) : 0;
    }
}
