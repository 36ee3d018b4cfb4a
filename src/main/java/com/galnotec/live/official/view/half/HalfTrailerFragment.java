/*
 * Lists a room's trailers in a half-screen panel, with an empty-state view when the load returns
 * nothing. newInstance keeps only the room id in the arguments; onViewCreated reads it back, sets
 * up the list, divider and Adapter, then loads the trailers from OfficialModel once per view
 * creation and hands the result to the adapter. Adapter binds each TrailerBean's start time, title
 * and image.
 */
package com.galnotec.live.official.view.half;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq.res.lib.widget.DividerItemDecorationWrap;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.official.bean.TrailerBean;
import com.galnotec.live.official.model.OfficialModel;
import com.rensano.android.activity.R;

import java.util.List;
import java.util.Objects;

/**
 * description: 预览
 */
@NBSInstrumented
public class HalfTrailerFragment extends Fragment {
    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then passed to loadTrailers.
     */
    public long roomId;
    public RecyclerView recyclerView;
    public Adapter adapter;
    public DataExplaintionView emptyView;

    /**
     * The id lives only in the arguments, so a new fragment and a system-recreated one read it the
     * same way in onViewCreated.
     */
    public static HalfTrailerFragment newInstance(long roomId) {
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        HalfTrailerFragment fragment = new HalfTrailerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.trailer_fragment, container, false);
        recyclerView = view.findViewById(R.id.trailer_recycler);
        // The divider line from the inflated layout is hidden in this panel.
        ViewUtil.setVisible(false, view.findViewById(R.id.line));
        emptyView = (DataExplaintionView) view.findViewById(R.id.mEmptyView);
        // The empty view gets a fixed dark background color.
        emptyView.setBackColor(Color.parseColor("#262733"));

        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (Objects.nonNull(arguments)) {
            roomId = arguments.getLong("roomId");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A divider of size 10 goes between rows, and showLastDivider adds one after the last row
        // as well.
        recyclerView.addItemDecoration(
                new DividerItemDecorationWrap.Builder()
                        .setDividerSize(10)
                        .showLastDivider().build()
        );
        recyclerView.setAdapter(adapter = new Adapter());
        // The result arrives on the main thread and is dropped once this fragment's lifecycle
        // ends; only onSuccess is handled here.
        OfficialModel.getInstance().loadTrailers(roomId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<List<TrailerBean>>() {
                    @Override
                    public void onSuccess(List<TrailerBean> data) {
                        // The empty view is shown exactly when DataUtil.isEmpty(data) holds, so an
                        // empty list shows it and three trailers hide it; the data is handed to
                        // the adapter either way.
                        ViewUtil.setVisible(DataUtil.isEmpty(data), emptyView);
                        adapter.setNewData(data);
                    }
                });
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * These overrides only forward each lifecycle callback to the tracker or monitoring session.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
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

    public static class Adapter extends BaseQuickAdapter<TrailerBean, BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_half_trailer);
        }

        @Override
        public void convert(BaseViewHolder helper, TrailerBean item) {
            // The start time is shown as returned, after the fixed prefix 节目时间： (program time).
            helper.setText(R.id.tv_trailer_time, "节目时间：" + item.getStartTime());
            helper.setText(R.id.tv_trailer_name, item.getTitle());

            ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
            ImageLoader.getInstance().load(item.getImgUrl(), imageView);
        }
    }
}
