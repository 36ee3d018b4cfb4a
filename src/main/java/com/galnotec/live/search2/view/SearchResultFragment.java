/*
 * Shows search results in a list inside a SmartRefreshLayout that only pages forward: pull-down
 * refresh is off, and pulling up asks the host activity for more. The host delivers each page
 * through showResult, which replaces or appends and decides whether more pages can load. The host
 * also uses setLoadMoreEnabled and finishLoadMore to control the footer.
 */
package com.galnotec.live.search2.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.search.SearchResultBean;
import com.galnotec.live.search2.adapter.SearchResultAdapter;
import com.galnotec.live.search2.model.SearchRequestModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Result page of the search screen: the found users and rooms, one page at a time; pulling up
 * asks the host SearchActivity2 for the next page of the current keyword.
 */
public class SearchResultFragment extends Fragment {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView resultList;
    public SearchResultAdapter adapter;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built in code, and the refresh layout wraps the list so it can drive the
        // pull-up.
        refreshLayout = new SmartRefreshLayout(inflater.getContext());
        resultList = new RecyclerView(inflater.getContext());
        refreshLayout.addView(resultList, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is made here, so showResult ignores any page that arrives before the view
        // exists.
        adapter = new SearchResultAdapter();
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof SearchActivity2) {
                ((SearchActivity2) activity).loadMore();
            } else {
                // With no SearchActivity2 host, nothing would finish the load, so it is finished
                // at once to stop the footer spinning.
                layout.finishLoadMore();
            }
        });
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Calls made before onCreateView are dropped because the layout does not exist yet.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The first page replaces the list, later pages are appended; after the last page load more
     * is turned off.
     */
    @SuppressWarnings("unchecked")
    public void showResult(SearchRequestModel.SearchResult searchResult) {
        // Nothing happens, not even ending the load, until the adapter exists and a result is
        // given.
        if (adapter == null || searchResult == null) return;
        if (searchResult.isFirstPage()) {
            adapter.setNewData((java.util.List<SearchResultBean>) searchResult.items);
            resultList.scrollToPosition(0);
        } else if (searchResult.items != null) {
            adapter.addData((java.util.List<SearchResultBean>) searchResult.items);
        }
        refreshLayout.finishLoadMore();
        // A last page turns pull-up off, and any other page keeps it on.
        refreshLayout.setEnableLoadMore(!searchResult.isLastPage());
    }
}
