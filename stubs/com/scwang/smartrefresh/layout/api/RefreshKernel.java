/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * what a header or footer may ask of its layout. Each request returns the kernel for chaining. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel requestDrawBackgroundForHeader(int backgroundColor);

    RefreshKernel requestDrawBackgroundForFooter(int backgroundColor);

    RefreshKernel requestRemeasureHeightForHeader();

    RefreshKernel requestRemeasureHeightForFooter();

    RefreshKernel requestNeedTouchEventWhenRefreshing(boolean request);

    RefreshKernel requestNeedTouchEventWhenLoading(boolean request);
}
