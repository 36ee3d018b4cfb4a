/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * the footer shown below the content while loading more. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows or clears the "no more data" state; returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
