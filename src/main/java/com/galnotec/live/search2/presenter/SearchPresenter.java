/*
 * Drives searches for the search screen. It holds one SearchRequestModel with a page size of 30
 * and replaces it whenever the keyword changes, then pushes each successful page to the view.
 * performSearch serves both new searches and load-more, and the model's exhaustion check and
 * pending-page guard decide whether a request is actually sent.
 */
package com.galnotec.live.search2.presenter;

import android.text.TextUtils;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.search2.model.SearchHistoryModel;
import com.galnotec.live.search2.model.SearchRequestModel;
import com.galnotec.live.search2.view.SearchActivity2;

public class SearchPresenter extends V3Presenter<SearchActivity2> {
    public SearchRequestModel requestModel = new SearchRequestModel(30);

    public String keyword;

    /**
     * A different query resets paging by replacing the model and turns load-more back on; the same
     * query keeps the model so the next page is fetched.
     */
    public final void prepareNewSearch(String query) {
        if (!query.equals(keyword)) {
            mView.setLoadMoreEnabled(true);
            if (requestModel != null) {
                requestModel.cancel();
                requestModel = new SearchRequestModel(30);
            }
        }
    }

    public void searchCurrentKeyword() {
        // With no keyword yet, the view only ends its load-more state.
        if (TextUtils.isEmpty(keyword)) {
            mView.showEmptyState();
        } else {
            performSearch(keyword);
        }
    }

    public void release() {
        if (requestModel != null) {
            requestModel.cancel();
        }
        // Also drops the history singleton, so a later screen reloads history from preferences.
        SearchHistoryModel.clearInstance();
    }

    public void newSearch(String query) {
        if (requestModel != null) {
            requestModel.cancel();
            requestModel = new SearchRequestModel(30);
        }
        // Clearing keyword makes prepareNewSearch treat even a repeated query as new, which
        // re-enables load-more.
        keyword = null;
        performSearch(query);
    }

    public void performSearch(final String query) {
        prepareNewSearch(query);

        keyword = query;

        // Once every page has loaded, load-more is turned off and no request is made.
        if (requestModel.isExhausted()) {
            mView.setLoadMoreEnabled(false);
            return;
        }

        ((ObservableLife) requestModel.search(query)
                .as(RxLife.asOnMain(this)))
                .subscribe(new XOKObserver<SearchRequestModel.SearchResult>() {
                    // Each successful page passes the keyword to the history list and switches to
                    // the results page before the items are added.
                    @Override
                    public void onSuccess(SearchRequestModel.SearchResult searchResult) {
                        mView.showKeyword(query);
                        mView.showResultPage();
                        mView.showResult(searchResult);
                    }
                });
    }
}
