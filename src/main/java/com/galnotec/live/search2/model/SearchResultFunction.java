/*
 * Turns one page of results into a SearchResult and updates the model: an empty page marks the
 * end, the result keeps the page number from before the increment, and then the pending marker is
 * cleared and pageIndex advances. An empty page 2 yields page 2 with endReached true and leaves
 * the model at page 3.
 */
package com.galnotec.live.search2.model;

import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.search.SearchResultBean;

import io.reactivex.functions.Function;

import java.util.List;

class SearchResultFunction implements Function<List<SearchResultBean>, SearchRequestModelV2.SearchResult> {
    public SearchRequestModelV2 model;

    @Override
    public SearchRequestModelV2.SearchResult apply(List dataList) throws Exception {
        if (DataUtil.isEmpty(dataList)) {
            SearchRequestModelV2.setEndReached(model, true);
        }
        SearchRequestModelV2.SearchResult result = new SearchRequestModelV2.SearchResult(
                dataList,
                SearchRequestModelV2.getPageIndex(model),
                SearchRequestModelV2.isEndReached(model)
        );
        SearchRequestModelV2.setPendingPage(model, -1);
        SearchRequestModelV2.advancePage(model, true);
        return result;
    }
}
