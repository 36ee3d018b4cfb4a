/*
 * Paged-loading callback: onLoadMore receives a page number and an Emitter that reports data,
 * total pages and the outcome.
 */
package com.cq.library.utils.loadmore;

import java.util.List;

public interface LoadmoreListener<T> {

    interface Emitter<T> {
        void setTotalPage(int totalPage);

        void onLoadMoreFail(int page);

        void onLoadMoreSuccess(int page);

        void addData(List data);
    }

    void onLoadMore(int page, Emitter emitter);
}
