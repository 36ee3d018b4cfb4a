/*
 * Lists a room's trailer entries, each a start time and title, in a vertical RecyclerView with an
 * empty-state view and an optional hidden divider line. The room id and hide-divider flag travel
 * in the fragment arguments, and onAttach restores the flag from them. onViewCreated builds the
 * list and TrailerAdapter, asks TrailerPresenter to load trailers for the room, and hides the
 * divider if asked. showTrailers then either shows the empty view or replaces the adapter's rows,
 * so it needs the views made in onViewCreated.
 */
package com.galnotec.live.official.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.res.lib.widget.DataExplaintionView;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.official.bean.TrailerBean;
import com.galnotec.live.official.presenter.TrailerPresenter;
import com.rensano.android.activity.R;

import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class TrailerFragment extends Fragment implements IV3BaseView {

    public RecyclerView recyclerView;
    public DataExplaintionView emptyView;
    public TrailerPresenter presenter = new TrailerPresenter(this);
    public TrailerAdapter adapter;
    /**
     * Decides in onViewCreated whether hideDivider runs; set directly by the factory and filled
     * again from the arguments in onAttach.
     */
    public boolean shouldHideDivider;

    /**
     * Default factory: the divider stays visible.
     */
    public static TrailerFragment newInstance(long roomId) {
        return newInstanceWithDivider(roomId, false);
    }

    /**
     * @param hideDivider       为true时隐藏分割线
     * @return TrailerFragment类的实例
     */
    public static TrailerFragment newInstanceWithDivider(long roomId, boolean hideDivider) {
        Bundle args = new Bundle();
        // Read back in onViewCreated to start loading; the flag uses the separate "hideDivider"
        // key.
        args.putLong("roomId", roomId);
        TrailerFragment fragment = new TrailerFragment();
        // Kept in the arguments as well, so it survives if the system recreates the fragment.
        fragment.shouldHideDivider = hideDivider;
        args.putBoolean("hideDivider", hideDivider);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 隐藏分割线
     * @param view 主view
     */
    public void hideDivider(View view) {
        // Returns without change when no view is given.
        if (Objects.isNull(view)) {
            return;
        }
        View divider = view.findViewById(R.id.line);
        ViewUtil.setVisible(false, divider);
    }

    /**
     * When DataUtil.isEmpty reports the list empty, only the empty view appears and the adapter
     * keeps its previous rows; otherwise the empty view is hidden and all rows are replaced.
     */
    public void showTrailers(List<TrailerBean> trailerBeans) {
        if (DataUtil.isEmpty(trailerBeans)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.replaceData(trailerBeans);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The OR never turns a true flag back to false. Example: a fragment rebuilt by the
            // system has the field false but the argument true, so it becomes true.
            shouldHideDivider = shouldHideDivider || arguments.getBoolean("hideDivider");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.trailer_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.trailer_recycler);
        emptyView = view.findViewById(R.id.mEmptyView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TrailerAdapter();
        recyclerView.setAdapter(adapter);
        // Loading starts once the views exist, since showTrailers needs emptyView and the adapter.
        Bundle arguments = getArguments();
        // Without arguments no load starts, so the list stays empty.
        if (arguments != null) {
            presenter.loadTrailers(arguments.getLong("roomId"));
        }
        // Runs after the load request; hideDivider looks up R.id.line inside this view.
        if (shouldHideDivider) {
            hideDivider(view);
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override reports the event to Tracker or the NBS session around the super
        // call.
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
