/*
 * Fragment that shows one contribution ranking list. The ranking type comes from the "Type"
 * argument and selects the row layout. The presenter is attached in onAttach and asked for data in
 * onViewCreated. Its result is delivered to showContributions, which either swaps in the empty
 * view or replaces the adapter's contents. The lifecycle overrides forward each callback to
 * analytics hooks around the super call.
 */
package com.galnotec.live.rank.officialrank.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.rank.officialrank.presenter.RankPresenter;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.rank.roomrank.view.adapter.RankContributionAdapterOfficial;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class RankFragment extends Fragment implements IV3BaseView {

    public RecyclerView rankList;
    /**
     * Created with the fragment and bound in onAttach, which must happen before any load so that
     * isViewAttached passes.
     */
    public RankPresenter presenter = new RankPresenter();
    public DataExplaintionView emptyView;
    public RankContributionAdapterOfficial adapter;
    /**
     * Value 1 selects the anchor row layout and any other value selects the user row layout; the
     * value is also passed to the adapter as its count mode.
     */
    public int rankType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the arguments bundle to be set, otherwise this throws. A bundle without "Type"
        // falls back to 1.
        rankType = getArguments().getInt("Type", 1);
        presenter.onAttach(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View layout = inflater.inflate(R.layout.rank_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs after initViews, so rankList, emptyView and adapter already exist when the
        // asynchronous result calls showContributions.
        presenter.loadContributionRank(rankType);
        // Analytics hook, called after setup and the load request.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * The layout resource is fixed when the adapter is created, so rankType has to be known before
     * this runs, which onAttach ensures.
     */
    private void initViews(View layout) {
        if (rankType == 1) { //主播贡献榜
            adapter = new RankContributionAdapterOfficial(R.layout.item_contribution_anchor);
        } else {//观众贡献榜
            adapter = new RankContributionAdapterOfficial(R.layout.item_contribution_user);
        }
        adapter.setCountMode(rankType);
        rankList = layout.findViewById(R.id.rank_list);
        emptyView = layout.findViewById(R.id.rank_no_date);
        emptyView.setText("还没人给TA送礼物呦");
        rankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rankList.setAdapter(adapter);
    }

    /**
     * 展示榜单信息
     */
    public void showContributions(List<ContributionInfo> beanList) {
        // beanList must not be null, since isEmpty would throw.
        if (beanList.isEmpty()) {//榜单无数据时展示空视图
            rankList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setShowType(2);
        } else {
            rankList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                // Clears the list before adding, so each result replaces the earlier rows instead
                // of appending to them.
                adapter.getContributionList().clear();
                adapter.addContributions(beanList);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override below reports to the analytics hooks before the framework
        // callback, except onStart, which wraps super.onStart between begin and end calls.
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
