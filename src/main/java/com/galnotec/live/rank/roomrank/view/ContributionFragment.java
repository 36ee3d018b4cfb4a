/*
 * Hosts one contribution rank list for a single rank type inside the room rank pager. The rank
 * type travels in the fragment arguments, while the shared presenter and the click listener are
 * assigned directly to fields, so both must be set on the instance before its lazy view is built.
 * When the view is built it receives the listener and the fragment asks the presenter for a first
 * refresh; each lazy resume after that asks the view to load data again. The remaining methods
 * forward presenter results to the view and do nothing until the view exists.
 */
package com.galnotec.live.rank.roomrank.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galnotec.live.app.WboLazyFragment;
import com.galnotec.live.rank.roomrank.presenter.RoomRankPresenter;

import java.util.List;

/**
 * 房间贡献榜碎片
 */
public class ContributionFragment extends WboLazyFragment {

    public RoomRankPresenter presenter;
    public IContributionView contributionView;
    public IContributionView.OnScrollAndItemClickListener listener;
    public int rankType;

    /**
     * Must be called before onCreateViewLazy, because the listener is only handed to the view
     * there; a later call does not reach a view that is already built.
     */
    public void setListener(IContributionView.OnScrollAndItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The presenter goes on the field, not in the bundle, so a fragment created any other way has
     * a null presenter and skips its first refresh.
     */
    public static ContributionFragment newInstance(int rankType, RoomRankPresenter presenter) {
        ContributionFragment fragment = new ContributionFragment();
        fragment.presenter = presenter;
        Bundle bundle = new Bundle();
        bundle.putInt("rankType", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        if (contributionView == null) {
            return;
        }
        contributionView.loadData();
    }

    public void hideEmptyView() {
        if (contributionView == null) {
            return;
        }
        contributionView.hideEmptyView();
    }

    public void showEmptyView(int type) {
        if (contributionView == null) {
            return;
        }
        contributionView.showEmptyView(type);
    }

    public void finishLoadMore() {
        if (contributionView == null) {
            return;
        }
        contributionView.finishLoadMore();
    }

    public void finishRefresh() {
        if (contributionView == null) {
            return;
        }
        contributionView.finishRefresh();
    }

    public void setFirstData(List dataList) {
        if (contributionView == null) {
            return;
        }
        contributionView.setContributionFirstData(dataList);
    }

    public void setMoreData(List dataList) {
        if (contributionView == null) {
            return;
        }
        contributionView.setContributionMoreData(dataList);
    }

    @Override
    public void onCreateViewLazy() {
        super.onCreateViewLazy();
        contributionView = new ContributionView(getContext());
        contributionView.setType(rankType);
        contributionView.setOnScrollAndItemClickListener(listener);
        setContentView((View) contributionView);
        if (presenter != null) {
            presenter.refresh(requireContext(), rankType);
        }
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to rank type 1 when the argument is missing.
        rankType = getArguments().getInt("rankType",1);
    }
}
