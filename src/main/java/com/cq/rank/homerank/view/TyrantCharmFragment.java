/*
 * Shows one ranking tab as a pull-to-refresh list and acts as the view side of a presenter.
 * onCreate reads the tab id, data type and title from the arguments and attaches the presenter.
 * The lazy view callback then builds the list, adapter and listeners and asks the presenter to
 * start. The presenter calls back through the view methods to replace or extend the list, show the
 * empty state and end refresh animations. Taps open a room or a user page and report the click.
 */
package com.cq.rank.homerank.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.rank.R;
import com.cq.rank.ann.RankHSAnn;
import com.cq.rank.homerank.bean.TyrantHappyStarInfo;
import com.cq.rank.homerank.presenter.TyrantV2Presenter;
import com.cq.rank.homerank.view.adapter.TyrantCharmAdapter;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.galnotec.live.app.WboLazyFragment;
import com.galnotec.router.VLRouter;

import java.util.List;

import kotlin.Pair;

@NBSInstrumented
public class TyrantCharmFragment extends WboLazyFragment implements ITyrantCharmView {

    /**
     * These defaults hold until onCreate copies the values from the arguments bundle.
     */
    public String tabTitle;
    public int tabId = 0;
    public int dataType = 0;

    public DataExplaintionView dataView;
    public SmartRefreshLayout refreshLayout;
    public TyrantCharmAdapter adapter;
    public TyrantV2Presenter presenter;

    /**
     * Must run after setContentView, since every lookup here searches the content layout. The
     * adapter takes tabId and tabTitle, so the arguments must already have been read.
     */
    private void initViews() {
        dataView = (DataExplaintionView) findViewById(R.id.dataView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.mRefreshLayout);
        refreshLayout.setEnableLoadMore(false);
        ListView mListView = (ListView) findViewById(R.id.mListView);
        adapter = new TyrantCharmAdapter(tabId,tabTitle);
        mListView.setAdapter(adapter);
        dataView.setOnClickListener(this::onDataViewClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        adapter.setListener(this::onItemClick);
    }

    private void onDataViewClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        presenter.loadFirstPage();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMorePage();
    }

    /**
     * The bundle keys here must match the ones read in onCreate.
     */
    public static TyrantCharmFragment newInstance(int tabId, int dataType,String tabTitle) {
        TyrantCharmFragment fragment = new TyrantCharmFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TAB_ID", tabId);
        bundle.putInt("DATA_TYPE", dataType);
        bundle.putString("TAB_TITLE", tabTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends to the current items without clearing them.
     */
    @Override
    public void showTopList(List data) {
        adapter.addItems(data);
    }

    /**
     * Replaces the items: clears the adapter's list, then adds the new data.
     */
    @Override
    public void showRankList(List data) {
        adapter.getItems().clear();
        adapter.addItems(data);
    }

    @Override
    public int getRankType() {
        return tabId;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    /**
     * Tab 1 entries with a nonzero live state open their room. Everything else opens the user page
     * through the presenter and reports an honor-area click for tabs 0 and 1. The room id is what
     * is sent with the rank click in both branches.
     */
    public final void onItemClick(int position) {
        TyrantHappyStarInfo star = (TyrantHappyStarInfo) adapter.getItems().get(position);
        if (tabId == 1 && star.getLiveState() != 0){
            String url = "JHSS://MHT/Room?roomId=" + star.getRoomId();
            String title = buildTabName(tabId, tabTitle);
            HomeHSAnnV2.INSTANCE.sendRankClick(title,star.getRoomId(), 1);
            RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("荣誉", title));
            VLRouter.start(url, getActivity());
        }else {
            long userId = ((TyrantHappyStarInfo) adapter.getItems().get(position)).getUserId();
            presenter.openUserPage(getActivity(), userId);
            if (tabId == 0) {
                RankHSAnn.reportHonorClick("honor_userrank_area", "01-主播头像");
            } else if (tabId == 1) {
                RankHSAnn.reportHonorClick("honor_broadrank_area", "01-主播头像");
            }
            HomeHSAnnV2.INSTANCE.sendRankClick(buildTabName(tabId, tabTitle),star.getRoomId(), 0);
        }
    }

    /**
     * Model 0 returns the fixed 名人堂 label without the tab title, unlike buildTitle in
     * RankFirstThreeLayout. Models 1 and 3 append their suffix to the title, and any other model
     * returns the title alone.
     */
    public final String buildTabName(int model, String tabTitle) {
        StringBuilder builder = new StringBuilder();
        builder.append(tabTitle);
        switch (model){
            case 0:
                return "名人堂";
            case 1:
                builder.append("女神");
                break;
            case 3:
                builder.append("周星");
                break;
            default:
        }
        return builder.toString();
    }

    @Override
    public void hideDataView() {
        dataView.setVisibility(View.GONE);
    }

    /**
     * Returns quietly if the views are not built yet, since dataView is only assigned in
     * initViews.
     */
    @Override
    public void showEmpty(int emptyCode) {
        if (dataView == null) {
            return;
        }
        dataView.setVisibility(View.VISIBLE);
        dataView.setBackgroundColor(Color.WHITE);
        // Tab 0 uses the generic no-data text and image; every other tab uses the gift-specific
        // text and image.
        if (tabId == 0){
            dataView.setText("目前暂无数据");
            dataView.setNoneResource(R.drawable.bg_nonedata);
        }else {
            dataView.setText("还没人给他送礼哟");
            dataView.setImageResource(R.drawable.rank_lover_empty);
        }
        // Clears the list and redraws it so old rows do not stay under the empty view.
        if (adapter != null) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        // The code passed in by the presenter selects how the data view renders the empty or error
        // state.
        dataView.setShowType(emptyCode);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    /**
     * The presenter is created and attached here, before the views exist. That is why it is only
     * started later from onCreateViewLazy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabId = arguments.getInt("TAB_ID");
            dataType = arguments.getInt("DATA_TYPE");
            tabTitle = arguments.getString("TAB_TITLE");
        }
        presenter = new TyrantV2Presenter();
        presenter.onAttach(this);
    }

    @Override
    public void onCreateViewLazy() {
        super.onCreateViewLazy();
        setContentView(R.layout.fragment_homerank_common);
        initViews();
        presenter.initFromView();
    }
}
