/*
 * Shows one month's legion ranking in a list. newInstance stores the month index in the arguments,
 * and onViewCreated runs initViews, which finds the views, reads that index, creates the presenter
 * and starts the load. The presenter answers with showLegionList, which hides the spinner, builds
 * a fresh adapter with an empty view and routes avatar taps to the legion's info page, or with
 * onLoadError, which only hides the spinner. The remaining lifecycle overrides pass each event to
 * the tracking SDKs around the super call.
 */
package com.galnotec.social.legion.view.monthlist.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.view.Xiu8CenterLoadingView;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.view.info.LegionInfoActivity;
import com.galnotec.social.legion.view.monthlist.presenter.LegionMonthFragmentPresenter;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LegionMonthFragment extends Fragment implements ILegionMonthFragment {

    /**
     * Set in onCreateView, so initViews only works once onCreateView has run.
     */
    private View root;
    private RecyclerView recyclerView;
    /**
     * Holds the list last shown, so an avatar tap's position can be mapped back to a legion id; it
     * is replaced on every showLegionList.
     */
    private List<LegionInfoBean> legions;
    private LegionMonthFragmentPresenter presenter;
    private Xiu8CenterLoadingView loadingView;

    private void initViews() {
        recyclerView = root.findViewById(R.id.legion_month_List_recycle);
        loadingView = root.findViewById(R.id.month_loadview);
        Bundle bundle = getArguments();
        // Stays -1 when there are no arguments, and that value still goes to the presenter as is.
        int monthIndex = -1;
        if (bundle != null)
            monthIndex = bundle.getInt("legion_month_list");
        // A new presenter is made each time the view is created, so a recreated view starts a
        // fresh load.
        presenter = new LegionMonthFragmentPresenter(this);
        presenter.setMonthIndex(monthIndex);
        presenter.onViewCreate();
    }

    public static LegionMonthFragment newInstance(int monthIndex) {
        LegionMonthFragment fragment = new LegionMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("legion_month_list", monthIndex);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onLoadError() {
        // Only the spinner is hidden; the list keeps whatever adapter it had, which is none if no
        // list was shown yet.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLegionList(List<LegionInfoBean> legions) {
        // A null list is shown as an empty one, so the empty view replaces the spinner.
        if (legions == null) {
            legions = new ArrayList<>();
        }
        this.legions = legions;
        loadingView.setVisibility(View.GONE);
        // A new adapter is built on every call over the same list object kept in this.legions, so
        // click positions index the same data.
        LegionMonthFragmentRecyclerAdapter adapter = new LegionMonthFragmentRecyclerAdapter(R.layout.item_fragment_legion_month_list, legions);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated with no parent; the adapter shows this view in place of rows when the list is
        // empty, as with a null result.
        adapter.setEmptyView(inflater.inflate(R.layout.view_legion_month_list_empty, null));
        recyclerView.setAdapter(adapter);
        // Child clicks arrive here only for views the adapter registers in convert, which is the
        // avatar.
        adapter.setOnItemChildClickListener(this::onAvatarClick);
    }

    private void onAvatarClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks the view id, so any other child click does nothing.
        if (view.getId() == R.id.legion_month_list_img_avatar) {
            // The position is used directly as an index into legions, since this adapter adds no
            // header rows ahead of the data.
            LegionInfoActivity.start(getActivity(), legions.get(position).getLegionId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin and end calls bracket the layout inflation so the tracking SDK can time it.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        root = inflater.inflate(R.layout.fragment_legion_month,container,false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super and after onCreateView, so root is already set when initViews looks up
        // views.
        initViews();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tracker is told about visibility changes before the framework handles them.
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // The pause is reported to the tracker before the super call.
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
        // The start is bracketed by the NBS begin and end calls so the SDK can time super.onStart.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();


        NBSFragmentSession.fragmentStartEnd(this);
    }

}
