/*
 * Holds paging state (current page, end-of-data flag, pending page and active subscription) that
 * the package's request callbacks read and change through static accessors. A page advances only
 * on success, so a failed page keeps its index and is requested again.
 */
package com.galnotec.live.search2.model;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchRequestModelV2 {
    public static class SearchResult {
        public List items;
        public int pageIndex;
        public boolean endReached;

        public SearchResult(List items, int pageIndex, boolean endReached) {
            this.items = items;
            this.pageIndex = pageIndex;
            this.endReached = endReached;
        }
    }

    public Disposable disposable;
    public int pageIndex;
    public boolean endReached;
    public int pendingPage;

    // Static accessors used by the request callbacks.
    public static boolean isEndReached(SearchRequestModelV2 model) {
        return model.endReached;
    }

    public static int getPageIndex(SearchRequestModelV2 model) {
        return model.pageIndex;
    }

    public static void setDisposable(SearchRequestModelV2 model, Disposable disposable) {
        model.disposable = disposable;
    }

    public static void setEndReached(SearchRequestModelV2 model, boolean endReached) {
        model.endReached = endReached;
    }

    public static void setPendingPage(SearchRequestModelV2 model, int pendingPage) {
        model.pendingPage = pendingPage;
    }

    /**
     * Passing false leaves pageIndex unchanged; ResetOnErrorConsumer calls it that way after an
     * error.
     */
    public static void advancePage(SearchRequestModelV2 model, boolean success) {
        model.incrementPageIndex(success);
    }

    public final void incrementPageIndex(boolean success) {
        if (success) {
            pageIndex++;
        }
    }
}
