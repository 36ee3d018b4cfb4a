/*
 * Shows one weekly-star ranking page inside the container's pager, with dataType holding the page
 * index the container passed in. The presenter is attached in onCreate, and the first load starts
 * on lazy load after the layout and adapter exist. Results come back through the IGiftStarView
 * callbacks, which fill the adapter, show the empty view or bump like counts. Pull-to-refresh and
 * a tap on the data view both reload the whole list, and load-more is turned off.
 */
package com.cq.rank.homerank.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.rank.R;
import com.cq.rank.ann.RankHSAnn;
import com.cq.rank.homerank.bean.WeekStartTopBean;
import com.cq.rank.homerank.holder.WeekStartItem;
import com.cq.rank.homerank.presenter.GiftStarV2Presenter;
import com.cq.rank.homerank.view.adapter.VLAdapter;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.galnotec.live.app.WboLazyFragment;

import java.util.List;

@NBSInstrumented
public class GiftStarFragment extends WboLazyFragment implements IGiftStarView {
    public int dataType = 0;
    public String tabTitle;

    public GiftStarV2Presenter presenter;

    public DataExplaintionView dataView;
    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public VLAdapter<WeekStartTopBean> adapter;

    public static GiftStarFragment newInstance(int dataType, String tabTitle) {
        GiftStarFragment fragment = new GiftStarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DATA_TYPE", dataType);
        bundle.putString("TAB_TITLE", tabTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            dataType = arguments.getInt("DATA_TYPE");
            tabTitle = arguments.getString("TAB_TITLE");
        }

        // Attached here so it already holds this view when onLazyLoad asks it to load.
        presenter = new GiftStarV2Presenter();
        presenter.onAttach(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        setContentView(R.layout.fragment_homerank_common);
        initViews();
        presenter.loadWeekStarList();
    }

    private void initViews() {
        dataView = findViewById(R.id.dataView);
        refreshLayout = findViewById(R.id.mRefreshLayout);
        refreshLayout.setEnableLoadMore(false);
        listView = findViewById(R.id.mListView);

        // One row template for every item; its like listener routes taps to onLikeClicked with the
        // tapped item.
        WeekStartItem starItem = new WeekStartItem(requireContext());
        starItem.setRankTitle(tabTitle);
        starItem.setZanClickListener(bean -> onLikeClicked(bean));
        adapter = new VLAdapter<WeekStartTopBean>(starItem);
        listView.setAdapter(adapter);

        dataView.setOnClickListener(this::onDataViewClick);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    public final void onDataViewClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        presenter.loadWeekStarList();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRefresh(RefreshLayout layout) {
        presenter.loadWeekStarList();
    }

    /**
     * Load-more is disabled in initViews; this handler reloads the full list, the same as a
     * refresh.
     */
    public final void onLoadMore(RefreshLayout layout) {
        presenter.loadWeekStarList();
    }

    public final void onLikeClicked(WeekStartTopBean data) {
        RankHSAnn.reportHonorClick("honor_weekstarrank_area", "02-点赞");
        // A true result ends the click here, so no gift is sent for it.
        boolean loginCheckReturn = FUser.INSTANCE.triggerGuestLogin(requireContext(), "周星点赞");
        if (loginCheckReturn) {
            return;
        }
        presenter.sendGift(data);
    }

    @Override
    public void showWeekStarList(List list) {
        // Replaces the rows with the new list and ends any pull-to-refresh in progress.
        adapter.setItems(list, true);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLikeSuccess(WeekStartTopBean data) {
        // Updates the shown counts locally instead of reloading: a score of 10 becomes 11, and the
        // user score also rises by one when FUser reports the item's user as the target user.
        data.setScore(data.getScore() + 1);
        if (FUser.INSTANCE.isTargetUser(data.getUserId())) {
            data.setUserScore(data.getUserScore() + 1);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public void hideDataView() {
        dataView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty(int type) {
        // Ends the refresh first so the spinner stops even when the data view is missing.
        refreshLayout.finishRefresh();
        if (dataView == null) {
            return;
        }
        dataView.setVisibility(View.VISIBLE);
        dataView.setText(dataView.getContext().getString(R.string.datanone_tip));
        dataView.setShowType(type);
    }
}
