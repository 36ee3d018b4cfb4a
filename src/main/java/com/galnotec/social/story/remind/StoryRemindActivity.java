/*
 * Lets the user pick one person to remind: it lists the user's relations, or search results while
 * a query is active, and returns the tapped item to the caller. Two backing lists are kept,
 * followList for relations and searchList for search results, and displayList always points at
 * whichever one the adapter is showing, because item clicks index into it. isSearchLoaded chooses
 * which presenter paging call a load-more triggers and stops pull-to-refresh from reloading
 * relations while results are shown. The presenter calls back through the StoryRemindView methods
 * with either a full reset or an appended page.
 */
package com.galnotec.social.story.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.StringExKt;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.search.view.LastInputEditText;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.view.RecycleViewLoadStateView;
import com.rensano.dynamic.bundle.view.StoryLineLayoutManager;
import com.rensano.dynamic.module.info.RemindBean;

import java.util.ArrayList;

/**
 * Opened with startForResult and request code 1092; a tapped row ends it with result code -1, the
 * RESULT_OK value, and a "checkperson" extra, while the cancel button ends it without setting a
 * result.
 */
@NBSInstrumented
public class StoryRemindActivity extends Xiu8Activity implements View.OnClickListener, OnRefreshListener, StoryRemindView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    public LastInputEditText searchEdit;
    public TextView cancelView;
    public ImageView deleteView;
    public RecyclerView recyclerView;
    public StoryRemindAdapter adapter;
    public StoryRemindPresenter presenter;
    public SmartRefreshLayout refreshLayout;//下拉刷新层
    public DataExplaintionView dataView;
    public ArrayList displayList = new ArrayList();

    /**
     * Set true only by showSearchPage, and set false by clearSearch and showRelationPage.
     */
    public boolean isSearchLoaded;//判断搜索的状态因为只需要在刷新的时候进行获取数据
    public ArrayList searchList = new ArrayList();//持有搜索数据
    public ArrayList followList = new ArrayList();//持有关注数据
    /**
     * Holds the last submitted query so later search pages reuse it even if the text field has
     * changed since.
     */
    private String searchKey = "";

    public static void start(Activity ob) {
        ActivityPromoter.startForResult(ob, new Intent(ob, StoryRemindActivity.class), 1092);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkIntent(getIntent());
        setContentView(R.layout.activity_story_remind);
        initViews();
    }

    private void checkIntent(Intent intent) {
        if (intent == null) {
            finish();
        }
    }

    private void initViews() {
        presenter = new StoryRemindPresenter();
        // The presenter is attached before any view is looked up, but the first data request waits
        // until the end of this method, so any callback finds the views ready.
        presenter.onAttach(this);
        presenter.onViewCreate();

        refreshLayout = findViewById(R.id.mSmartRefreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(StoryRemindActivity.this));
        refreshLayout.setOnRefreshListener(this);

        // The adapter starts on displayList, which holds the relations list until a search
        // replaces it.
        recyclerView = (RecyclerView) findViewById(R.id.data_recycleview);
        recyclerView.setLayoutManager(new StoryLineLayoutManager(this));
        adapter = new StoryRemindAdapter(R.layout.remind_search_and_follow_item, displayList);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setLoadMoreView(new RecycleViewLoadStateView());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        searchEdit = (LastInputEditText) findViewById(R.id.search_edit);
        cancelView = (TextView) findViewById(R.id.search_cancle);
        deleteView = (ImageView) findViewById(R.id.search_delete);
        dataView = (DataExplaintionView) findViewById(R.id.dataView);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A blank query shows a toast and does not search.
                if (StringExKt.isNullOrBlank(searchEdit.getText())) {
                    ToastUtils.showIgnoringTokenError("请输入搜索内容");
                    return false;
                }
                // Rapid repeat presses of the search key are ignored; a real search also turns off
                // pull-to-refresh, since refresh reloads relations only.
                if (!SafeClickExtKt.isRapidClick(v)) {
                    KeyboardExtKt.hideKeyboard(searchEdit);
                    searchRemind(searchEdit.getText().toString().trim());//搜索提醒人
                    refreshLayout.setEnableRefresh(false);
                }
            }
            return false;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //清除数据
                if (s.length() == 0) {
                    deleteView.setVisibility(View.GONE);
                    clearSearch();
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        });
        dataView.setShowType(0);
        searchEdit.setOnClickListener(this);
        presenter.refreshRelations();
    }

    //搜索
    private void searchRemind(String search) {
        // An empty query only finishes a pending refresh and leaves the lists and the presenter
        // untouched.
        if (!TextUtils.isEmpty(search)) {
            searchList.clear();
            // After this, displayList and the adapter both refer to the emptied searchList.
            displayList = searchList;
            adapter.setNewData(displayList);
            searchKey = search;
            presenter.resetSearch(search);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
    }

    public final void clearSearch() {
        isSearchLoaded = false;
        refreshLayout.setEnableRefresh(true);
        deleteView.setVisibility(View.GONE);
        searchList.clear();
        // Clears whichever list displayList points at before the relations are requested again.
        displayList.clear();
        dataView.setShowType(0);
        //重新加载关注数据
        presenter.refreshRelations();
    }


    @Override
    public void showSearchResults(ArrayList showList) {
        //直接全部展示
        searchList.addAll(showList);
        if (searchList.size() == 0) {
            // An empty result gives the adapter a new empty list instead of searchList, marks
            // paging as ended and shows the not-found text.
            adapter.replaceData(new ArrayList());
            showEmpty();
            adapter.loadMoreEnd();
        } else {
            adapter.setNewData(searchList);
            adapter.loadMoreEnd();
            dataView.setVisibility(View.GONE);
            dataView.setShowType(-1);
        }
    }

    @Override
    public void showRelationError() {
        // dataView is null until initViews has run, so this guard keeps an early error callback
        // from crashing.
        if (dataView != null)
            dataView.setShowType(-1);
    }

    @Override
    public void showRelationLastPage(ArrayList showList, boolean isRefresh) {
        // A refresh starts the relation list over; otherwise this last page is appended to the
        // pages already loaded.
        if (isRefresh) {
            followList.clear();
        }
        followList.addAll(showList);
        displayList = followList;
        adapter.setNewData(displayList);
        // Marks that no more pages follow, so the adapter stops asking for more.
        adapter.loadMoreEnd();
        if (displayList.size() == 0) {
            dataView.setShowType(4);
        } else {
            dataView.setVisibility(View.GONE);
        }
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void showEmpty() {
        dataView.setVisibility(View.VISIBLE);
        dataView.setText("没搜到你要找的人呀");
        dataView.setShowType(2);
    }

    @Override
    public void showSearchPage(ArrayList showList, boolean isReset) {
        refreshLayout.setEnableRefresh(false);
        //搜索到的数据，分页加载、
        if (isReset) {
            searchList.clear();
            searchList.addAll(showList);
            displayList = searchList;
            adapter.setNewData(displayList);
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
        } else {
            searchList.addAll(showList);
            displayList = searchList;
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        // From here on, load-more fetches search pages and pull-to-refresh does nothing.
        isSearchLoaded = true;
        //判断如果搜索的数据不为空的话
        if (displayList.size() == 0) {
            dataView.setShowType(2);
        } else {
            dataView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showRelationPage(ArrayList showList, boolean isReset) {
        //将关注数据更新到list集合中来
        if (isReset) {
            followList.clear();
            followList.addAll(showList);
            displayList = followList;
            adapter.setNewData(displayList);
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
        } else {
            followList.addAll(showList);
            displayList = followList;
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        isSearchLoaded = false;
        dataView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_cancle) {//取消
            finish();
        } else if (v.getId() == R.id.search_delete) {//删除
            // Rapid repeat taps on the delete button are ignored.
            if (SafeClickExtKt.isRapidClick(v)) {
                return;
            }
            // Setting empty text also fires the text watcher, which clears the search too.
            searchEdit.setText("");
            clearSearch();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // While search results are shown, the refresh gesture does not request relations.
        if (isSearchLoaded) {
            return;
        }
        presenter.refreshRelations();
    }

    @Override
    public void onLoadMoreRequested() {
        if (isSearchLoaded) {
            // The query submitted with the search is used, so later pages match it.
            presenter.loadMoreSearch(searchKey);
        } else {
            presenter.loadMoreRelations();
        }
    }

    //适配器的点击事件，用户点击选中事件，完成提醒对象选择
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes displayList, so it must point at the list the adapter shows; each item
        // is cast to RemindBean.
        RemindBean remindBean = (RemindBean) displayList.get(position);
        Intent intent = new Intent();
        intent.putExtra("checkperson", remindBean);
        setResult(-1, intent);
        finish();
    }

    @Override
    public boolean dark() {
        return true;
    }
}
