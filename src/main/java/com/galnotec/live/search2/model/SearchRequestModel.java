/*
 * Fetches keyword search results one page at a time and tracks paging state across requests.
 * search builds the request for the current pageIndex and returns an Observable; the response
 * callback advances pageIndex and, on the first page only, records totalPage from the server.
 * pendingPage marks the page in flight, so a second call for that page gets an empty Observable.
 * State changes happen under the instance lock because the map and error callbacks run before the
 * switch to the main thread, and cancel disposes the latest subscription and frees the page.
 */
package com.galnotec.live.search2.model;

import androidx.annotation.Keep;

import com.cq.lib.xok.bean.BaseListBean;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.search.SearchResultBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class SearchRequestModel {
    public static class SearchResult {
        public List items;
        public int pageIndex;
        public int totalPage;

        public SearchResult(List items, int pageIndex, int totalPage) {
            this.items = items;
            this.pageIndex = pageIndex;
            this.totalPage = totalPage;
        }

        public boolean isFirstPage() {
            return pageIndex == 1;
        }

        /**
         * With totalPage 3, page 3 and any later page count as last.
         */
        public boolean isLastPage() {
            return pageIndex >= totalPage;
        }
    }

    @Keep
    public static class SearchResultListBean extends BaseListBean<SearchResultBean> {
        /**
         * Taken from the response only for page 1; later pages reuse that value.
         */
        int totalPage;
    }

    public final int pageSize;
    public Disposable disposable;
    /**
     * Next page to request, starting at 1; it moves only after a successful response.
     */
    public int pageIndex = 1;
    /**
     * Starts at 1 so the first request passes isExhausted before the real count is known.
     */
    public int totalPage = 1;
    /**
     * Page currently being fetched, or -1 when no request is in flight.
     */
    public int pendingPage = -1;

    public SearchRequestModel(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * With totalPage 3, this turns true once page 3 succeeds and pageIndex becomes 4.
     */
    public boolean isExhausted() {
        return pageIndex > totalPage;
    }

    public Observable search(final String keyword) {
        final XiuMap xiuMap;
        synchronized (this) {
            // Rejecting a page that is already pending stops repeated load-more calls from
            // fetching it twice.
            if (pendingPage == pageIndex || isExhausted()) {
                return Observable.empty();
            }
            pendingPage = pageIndex;

            xiuMap = XiuMap.login().put("searchText", keyword)
                    .put("pageIndex", String.valueOf(pageIndex))
                    .put("pageSize", String.valueOf(pageSize));
        }

        return XOk.get(UrlConstants.userInfoSearch)
                .addXiu(xiuMap)
                .asResponse(SearchResultListBean.class)
                .map(new Function<SearchResultListBean, SearchResult>() {
                    @Override
                    public SearchResult apply(SearchResultListBean listBean) throws Exception {
                        synchronized (SearchRequestModel.this) {
                            if (pageIndex == 1) {
                                totalPage = listBean.totalPage;
                            }

                            // The result carries the page just fetched, and pageIndex moves only
                            // afterwards: a first response with totalPage 3 yields page 1 of 3 and
                            // leaves pageIndex at 2.
                            SearchResult result = new SearchResult(
                                    BaseListBean.getList(listBean),
                                    pageIndex,
                                    totalPage
                            );
                            incrementPageIndex(true);
                            pendingPage = -1;
                            return result;
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        synchronized (SearchRequestModel.this) {
                            // With success false the index stays put, so the failed page is
                            // fetched again on the next call.
                            pendingPage = -1;
                            incrementPageIndex(false);
                        }
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Kept so cancel can dispose this request; only the latest subscription is
                        // held.
                        SearchRequestModel.this.disposable = disposable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clearing pendingPage after disposing lets the same page be requested again, since a disposed
     * request may not reach the callbacks that would otherwise clear it.
     */
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
        synchronized (this) {
            pendingPage = -1;
        }
    }

    public final void incrementPageIndex(boolean success) {
        if (success) {
            pageIndex++;
        }
    }
}
