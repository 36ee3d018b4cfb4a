/*
 * Draws one contribution list: a pull-to-refresh container holding a vertical list, with an
 * empty-state panel stacked over it in the same relative layout. Pull-to-refresh, load-more,
 * tapping the empty panel and tapping a row all report to the host listener together with this
 * view's rank type, so one listener can serve several lists. Data flows the other way through
 * setContributionFirstData, which replaces the rows, and setContributionMoreData, which appends
 * them. The empty panel starts visible and is hidden only when a non-empty first page arrives or
 * the host hides it.
 */
package com.galnotec.live.rank.roomrank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.rank.roomrank.view.adapter.RankContributionAdapter;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * 贡献自定义组件
 */
@NBSInstrumented
public class ContributionView extends RelativeLayout implements IContributionView {

    public SmartRefreshLayout refreshLayout;
    public DataExplaintionView emptyView;
    public RecyclerView recyclerView;
    public RankContributionAdapter adapter;
    public int type = 0;
    public OnScrollAndItemClickListener listener;

    public ContributionView(Context context) {
        this(context, null);
    }

    public ContributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because bindListeners dereferences the empty panel, refresh
        // layout and adapter that it creates.
        initViews(context);
        bindListeners();
    }

    public final void bindListeners() {
        // Tapping the empty panel works as a retry and asks for the same refresh as a pull-down.
        // The Tracker call and the enter/exit calls bracket the click for analytics
        // instrumentation.
        emptyView.setOnClickListener(view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (listener != null) {
                listener.onRefresh(type);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            if (listener != null) {
                listener.onRefresh(type);
            }
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            if (listener != null) {
                listener.onLoadMore(type);
            }
        });
        // Each row maps to a user id; a null item at the position is ignored.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            ContributionInfo item = this.adapter.getItem(position);
            if(item ==null){
                return;
            }
            if(listener!=null){
                listener.onUserClick(item.getUserId());
            }
        });
    }

    public final void initViews(Context context) {
        //refreshLayout
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setLayoutParams(layoutParams);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new SmartRefreshLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));

        //empty view
        emptyView = new DataExplaintionView(context);
        emptyView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The same params object is shared with the refresh layout, so both fill the parent and
        // overlap.
        emptyView.setLayoutParams(layoutParams);
        emptyView.setVisibility(GONE);
        // Immediately shows the panel again with show type 2, so the list starts under the empty
        // state until data arrives or hideEmptyView removes it.
        showEmptyView(2);

        addView(refreshLayout);
        // Added after the refresh layout so it draws on top of the list.
        addView(emptyView);

        //recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankContributionAdapter(true, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setOnScrollAndItemClickListener(OnScrollAndItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setType(int type) {
        this.type = type;
        // Rank type 1 gets a fixed list: pull-down refresh, load-more and over-scroll drag are all
        // turned off.
        if (type == 1) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(false);
        }
    }

    @Override
    public void loadData() {
        if (listener != null) {
            listener.loadRankData(type);
        }
    }

    @Override
    public void setContributionFirstData(List<ContributionInfo> dataList) {
        // An empty first page leaves the empty panel as it is, and dataList must not be null
        // because size() is read. The old rows are cleared before the new page is added.
        if (dataList.size() > 0) {
            hideEmptyView();
        }
        if (adapter != null) {
            adapter.getContributionList().clear();
            adapter.addContributions(dataList);
        }
    }

    @Override
    public void setContributionMoreData(List<ContributionInfo> dataList) {
        if (adapter != null) {
            adapter.addContributions(dataList);
        }
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    @Override
    public void showEmptyView(int type) {
        // The text is always the no-data tip; only the show type changes between calls.
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(VISIBLE);
        emptyView.setText(getContext().getString(R.string.datanone_tip));
        emptyView.setShowType(type);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }
}
