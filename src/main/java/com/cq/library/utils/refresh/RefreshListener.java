/*
 * Callback pair for refreshing: requestRefresh receives an Emitter through which the loader later
 * delivers data, reports a page total on failure and ends the refresh.
 */
package com.cq.library.utils.refresh;

import java.util.List;

public interface RefreshListener<T> {


    void requestRefresh(Emitter emitter);

    interface Emitter<T> {
        void loadMoreFailed(int totalPage);

        void setData(List t) ;

        void finishRefresh();
    }
}
