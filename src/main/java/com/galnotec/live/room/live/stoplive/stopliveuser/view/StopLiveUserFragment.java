/*
 * Overlay shown to a viewer when a broadcast stops. It displays the host's name and id, an
 * optional next start time, a status message built from StopLiveParams, and a grid of recommended
 * broadcasts. Params are read in onCreate, and onViewCreated then finds views, binds data and
 * wires listeners, in that order because each step uses fields set by the one before. The
 * presenter answers through the IStopLiveUserView methods: recommendations go to the adapter, and
 * a successful follow hides the follow button. Clicks close the overlay, follow the host, jump to
 * another room, or open a recommended broadcast or user page.
 */
package com.galnotec.live.room.live.stoplive.stopliveuser.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.FormatExKt;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.room.live.stoplive.stopliveuser.StopLiveParams;
import com.galnotec.live.room.live.stoplive.stopliveuser.adapter.RecommendAdapter;
import com.galnotec.live.room.live.stoplive.stopliveuser.presenter.StopLiveUserPresenter;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.social.home.dl.RecommendBroadBean;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 停播后的自己的观众身份浮层
 */
@NBSInstrumented
public class StopLiveUserFragment extends Fragment implements IStopLiveUserView {
    /**
     * Fallback used when the arguments carry no params. This one instance is shared by every
     * fragment that needs it.
     */
    public static final StopLiveParams DEFAULT_PARAMS = new StopLiveParams();

    public View rootView;
    public GridView gridView;
    public ImageView closeView;
    public TextView descView;
    public TextView nickNameView;
    public TextView liveIdView;
    public TextView followView;
    public Button officialRoomButton;
    public TextView nextLiveTimeView;
    /**
     * Handed to the adapter in initData, and read by grid position when an item is clicked.
     */
    public List<RecommendBroadBean> recommendList = new ArrayList<>();
    public StopLiveUserPresenter presenter = new StopLiveUserPresenter();

    public RecommendAdapter adapter;
    public StopLiveParams params;

    /**
     * Stores the params under the same key that initData reads back.
     */
    public static StopLiveUserFragment newInstance(StopLiveParams params) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("StopLiveParams", params);
        StopLiveUserFragment fragment = new StopLiveUserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the adapter and params are ready by the time bindData
        // uses them.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        rootView = inflater.inflate(R.layout.fragment_stopliveuser, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    private void initData() {
        adapter = new RecommendAdapter(getContext(), recommendList);
        Bundle args = getArguments();
        // A missing value under the key falls back to DEFAULT_PARAMS, so later code can rely on
        // params being non-null.
        params = (StopLiveParams) args.getSerializable("StopLiveParams");
        if (params == null) {
            params = DEFAULT_PARAMS;
        }
    }

    private void initViews() {
        gridView = (GridView) rootView.findViewById(R.id.fragment_stopliveuser_gv_recommended);
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        nickNameView = (TextView) rootView.findViewById(R.id.tv_nick_name);
        liveIdView = (TextView) rootView.findViewById(R.id.tv_live_id);
        followView = (TextView) rootView.findViewById(R.id.btn_follow);
        officialRoomButton = (Button) rootView.findViewById(R.id.btn_go_official_room);
        nextLiveTimeView = (TextView) rootView.findViewById(R.id.tv_next_live_time);

        // Pushes the close button down by the status bar height so it sits below the status bar.
        // The cast assumes the button's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) closeView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = AppExtKt.getStatusBarHeight(AppExtKt.appContext);
        }
        // Reapplies the params so the new top margin takes effect on the next layout.
        closeView.setLayoutParams(layoutParams);
    }

    private void bindData() {
        // The presenter is attached before onViewCreate starts the recommendation request, so that
        // its callback can reach this view.
        presenter.onAttach(this);
        presenter.onViewCreate();
        gridView.setAdapter(adapter);
        long nextLiveTime = params.getNextLiveTime();
        long curTime = System.currentTimeMillis();
        // Both values are epoch milliseconds. A next start time already in the past, including 0,
        // hides the label. Otherwise the label shows the time formatted to the minute.
        if (nextLiveTime < curTime) {
            nextLiveTimeView.setVisibility(View.GONE);
        } else {
            nextLiveTimeView.setVisibility(View.VISIBLE);
            nextLiveTimeView.setText(String.format("下次开播时间: %s", FormatExKt.formatDate(params.getNextLiveTime(), "yyyy-MM-dd HH:mm")));
        }
        nickNameView.setText(params.getName());
        liveIdView.setText(String.valueOf(params.getBroadId()));
        // A non-zero other room id means the host has moved to another room, so the message
        // changes and the button leading there is shown. Otherwise the button stays hidden and the
        // message depends on the room type.
        if (params.getOtherRoomId() != 0) {
            descView.setText("主播去参加官方活动啦~\n赶快去给她加油吧~");
            officialRoomButton.setVisibility(View.VISIBLE);
        } else {
            // 房间类型 3: 官方活动房间
            if (params.getRoomType() == 3L) {
                // The follow prompt is added only while the viewer is not yet following.
                descView.setText("本场官方活动结束啦~" + (params.isFollow() ? "" : "\n点击关注，下次活动及时提醒您呦~"));
            } else {
                descView.setText("主播休息啦~" + (params.isFollow() ? "" : "\n点击关注，主播开播及时通知你呦~"));
            }
            officialRoomButton.setVisibility(View.GONE);
        }
        // The follow button shows only while the viewer is not yet following. showFollowSuccess
        // hides it again after a successful follow.
        followView.setVisibility(params.isFollow() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindData and initListeners dereference the view fields that initViews
        // sets.
        initViews();
        bindData();
        initListeners();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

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

    /**
     * One listener instance serves the close, follow and official-room views, and onClick picks
     * the action by comparing view identity.
     */
    public final void initListeners() {
        ClickListener clickListener = new ClickListener();
        closeView.setOnClickListener(clickListener);
        followView.setOnClickListener(clickListener);
        officialRoomButton.setOnClickListener(clickListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Tracker.onItemClick(adapterView, view, position, id);
                NBSActionInstrumentation.onItemClickEnter(view, position);
                RecommendBroadBean broadBean = recommendList.get(position);
                // A recommendation with liveState 1 opens that room and finishes the current
                // activity. Any other state opens the host's user page by broadId and leaves this
                // screen in place.
                if (broadBean.liveState() != 1) {
                    UserPageActivity.launch(getActivity(), broadBean.broadId());
                } else {
                    StartRoomPresenter.startRoomWithSource(getActivity(), broadBean.roomId(), 6);
                    getActivity().finish();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void showRecommendList(List<RecommendBroadBean> recommendList) {
        // Recommendations arrive after an asynchronous request and replace whatever items the
        // adapter held.
        adapter.replaceItems(recommendList);
    }

    @Override
    public void showFollowSuccess() {
        ToastUtils.showIgnoringTokenError("关注成功");
        // The button is hidden so the viewer cannot send the same follow again from this screen.
        ViewUtil.setVisible(false, followView);
    }

    @NBSInstrumented
    public class ClickListener implements View.OnClickListener {
        public final void goBack() {
            getActivity().onBackPressed();
        }

        public final void follow() {
            // When checkGuestLogin returns true, no follow request is sent.
            if (GuestModel.checkGuestLogin(getContext())) {
                return;
            }
            presenter.followUser(params.getBroadId());
        }

        /**
         * Enters the room given by otherRoomId and then finishes the current activity, so this
         * overlay does not stay behind.
         */
        public final void goOfficialRoom() {
            presenter.enterRoom(getContext(), params.getOtherRoomId(), params.getLiveRoomType());
            getActivity().finish();
        }

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // The view fields set in initViews are compared by reference. A click from any other
            // view does nothing beyond the tracking calls.
            if (v == closeView) {
                goBack();
            } else if (v == followView) {
                follow();
            } else if (v == officialRoomButton) {
                goOfficialRoom();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
