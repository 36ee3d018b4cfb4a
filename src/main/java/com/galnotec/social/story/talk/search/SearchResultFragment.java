/*
 * Shows paged talk search results for a keyword. When the view is lazily built, it sets up the
 * list, picks an adapter by talk type and attaches a load-more holder driven by
 * SearchResultPresenter. A search runs only once both a keyword and the content view exist. That
 * means setKeyword may be called before or after view creation, and whichever of the two happens
 * second starts the first page. The presenter reads the keyword, the talk type and the load-more
 * holder back through the getters.
 */
package com.galnotec.social.story.talk.search;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.loadmore.QuickLoadmoreHolder;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq.res.lib.widget.DividerItemDecorationWrap;
import com.galnotec.social.EmptyLazyFragment;
import com.rensano.android.activity.R;

public class SearchResultFragment extends EmptyLazyFragment implements IV3BaseView {

    /**
     * Uses the same argument key and default handling as DefaultFragment. The keyword is not
     * stored in the arguments; it is set only through setKeyword.
     */
    public static SearchResultFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("talkType", type);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public int talkType = 2; // 含义2：推荐，3：关注


    public SearchResultPresenter presenter;

    public RecyclerView recyclerView;

    public DataExplaintionView emptyStateView;

    public BaseQuickAdapter adapter;


    public QuickLoadmoreHolder loadmoreHolder;
    /**
     * Stays null until setKeyword is called. Only null blocks a search, so an empty string is
     * still searched.
     */
    public String keyword;

    @Override
    public void onCreateViewLazy() {
        super.onCreateViewLazy();
        Bundle arguments = getArguments();
        if (arguments != null) {
            talkType = arguments.getInt("talkType");
        }
        setContentView(R.layout.fragment_talk_search_result_list);
        recyclerView = findViewById(R.id.rv_search_result);

        emptyStateView = findViewById(R.id.empty_view);
        emptyStateView.setTypeText(2, "未找到搜索结果");
        bindStateViews(emptyStateView, recyclerView);
        DividerItemDecorationWrap divider = new DividerItemDecorationWrap.Builder()
                .setDividerSize(AppExtKt.dipToPx(recyclerView.getContext(), 0.5f))
                .setDividerColor(Color.parseColor("#DDDEE3"))
                .build();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(divider);
        adapter = TalkAdapterFactory.createAdapter(talkType,getContext());
        recyclerView.setAdapter(adapter);

        // Unlike DefaultFragment, there is no refresh holder here. The presenter loads page 1
        // itself and writes the result into the holder returned by getLoadmoreHolder.
        presenter = new SearchResultPresenter();
        presenter.onAttach(this);


        loadmoreHolder = new QuickLoadmoreHolder(adapter, adapter);
        loadmoreHolder.setListener(presenter);
        // Starts the search if a keyword arrived before the view existed.
        searchIfReady();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Starts the search if the view already exists. Every call with a non-null keyword starts
        // a new page-1 search, even when the keyword is unchanged.
        searchIfReady();
    }

    // Searches only once a keyword is set and the view is initialized.
    private void searchIfReady() {
        if(keyword == null){
            return;
        }
        // The presenter is assigned only in onCreateViewLazy, after setContentView. A non-null
        // content view is used here as the sign that the presenter can be called.
        if(getContentView() == null){
            return;
        }
        presenter.refreshSearchResults();
    }

    public String getKeyword() {
        return keyword;
    }

    public int getTalkType() {
        return talkType;
    }

    public QuickLoadmoreHolder getLoadmoreHolder() {
        return loadmoreHolder;
    }


}
