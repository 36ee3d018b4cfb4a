/*
 * Shows a scrolling list of stories for one feed mode (hot, follow, a user's stories, talk
 * details, liked stories and so on), chosen from the fragment arguments. initItem runs from
 * onViewCreated, builds the adapter and a StoryFeedPresenter, and the first onResume asks the
 * presenter to start loading. The presenter reports back through the FeedStoryView methods
 * (setRecyclerViewdata, onNoMoreData, onErrorPage, the header setters), and the isRefresh flag
 * decides whether a batch replaces or extends the list. Row and header clicks open router URLs;
 * several of those screens return results that patch a single row in place or trigger a
 * pull-to-refresh.
 */
package com.rensano.dynamic.bundle.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq.library.logger.XLog;
import com.cq.library.utils.member.ActivityResult;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.router.VLRouter;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.dynamic.bundle.talk.bean.TalkDetailsHeadBean;
import com.rensano.dynamic.bundle.talk.view.TalkDetailEmptyView;
import com.rensano.dynamic.bundle.talk.view.TalkDetailsHeadView;
import com.rensano.dynamic.bundle.talk.view.TalkHeadView;
import com.rensano.dynamic.bundle.view.CommentariesLayout;
import com.rensano.dynamic.bundle.view.RecommendHeadView;
import com.rensano.dynamic.bundle.view.RecommendListView;
import com.rensano.dynamic.bundle.view.RecycleViewLoadStateView;
import com.rensano.dynamic.bundle.view.StoryLineLayoutManager;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.feed.cache.Top3Cache;
import com.rensano.dynamic.module.helper.StoryImageUtils;
import com.rensano.dynamic.module.info.AttentionBean;
import com.rensano.dynamic.module.info.StoryFollowBean;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryType;
import com.rensano.dynamic.module.like.LikeBus;
import com.rensano.dynamic.module.like.LikeListBean;
import com.rensano.dynamic.module.like.LikeMap;
import com.rensano.dynamic.module.talk.StroyTalkBean;
import com.rensano.dynamic.module.talk.TalkReadUtils;
import com.rensano.dynamic.module.talk.TalkReportModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

/**
 * Acts as the presenter's view and as the single listener for the adapter, the refresh layout, the
 * recommend views and the talk header views, so every click and every load callback ends up in
 * this one object and shares its fields.
 */
@SuppressLint("NonConstantResourceId")
@NBSInstrumented
public class StoryFeedFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, FeedStoryView, StoryFeedListAdapter.FeedListCallBack,
        RecommendListView.RecommendListClickListener, RecommendHeadView.RecommendHeadViewClickListener,
        TalkHeadView.TalkHeadViewItemClickListener {
    /**
     * Argument keys: the newInstance factories write them and initItem reads them back out of
     * getArguments().
     */
    public static final String STORY_CREATE_TYPE = "createType";
    public static final String StoryUserID = "userId";
    public static final String TalkId = "talkId";

    private static final String TAG = "StoryFeedFragment";

    private static final long TALK_REPORT_TIME = TimeUnit.SECONDS.toMillis(15);
    /**
     * Result code compared in the toSelfRoom and toStoryInfo result callbacks; when a launched
     * page returns exactly this code, the feed runs autoRefresh and reloads from the first page.
     */
    private static final int BlackRefreshCode = 999533;

    /**
     * Stays HOT when the fragment has no arguments, because initItem returns before reading a type
     * in that case.
     */
    private StoryCreateType createType = StoryCreateType.HOT;
    private FrameLayout mLoadingView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private StoryFeedListAdapter mAdapter;
    private RecyclerView dataRecyclerView;

    private StoryFeedPresenter feedPresenter;

    private View emptyView;
    private RecommendHeadView headView;
    private RecommendListView recommendListView;
    private TalkHeadView talkFollowHeadView;
    private TalkHeadView talkHotHeadView;
    private TalkDetailsActivityCallBack talkDetailsCallBack;

    /**
     * Set in onRefresh and cleared once setRecyclerViewdata has applied a batch, or when
     * toRefresFragment finishes a refresh that is still running; while true, the next batch
     * replaces the list instead of being appended.
     */
    private boolean isRefresh = false;
    /**
     * Makes sure feedPresenter.onViewCreate runs on the first onResume only, not each time the
     * fragment comes back to the foreground.
     */
    private boolean isFirstLoad;

    /**
     * Only filled from the arguments for USER, ARCHIVES and MINE; in every other case the
     * presenter is given -1.
     */
    private long userId = -1;
    private String talkId;
    private EmptyViewShowedListener mEmptyViewShowedListener;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The lambda reads feedPresenter when an event arrives, not at registration; the field is
        // assigned later, in initItem, and the presenter then calls back into refreshLike.
        LikeBus.registerRefresh(this, (likeRefreshBean) -> {
            feedPresenter.refreshLike(likeRefreshBean);
            return null;
        });
    }

    /**
     * An empty topic list with a header already showing removes that header and scrolls to the
     * top; a null or empty list then returns. A non-empty list reuses the existing header or
     * builds one with getTalkHeadView.
     */
    private void addFollowTalkHeadView(StroyTalkBean talkBean, StoryFeedListAdapter adapter) {
        if ((talkBean != null) && (talkBean.getList().isEmpty())) {
            if (talkFollowHeadView != null) {
                ViewUtil.removeFromParent(talkFollowHeadView);
                talkFollowHeadView = null;
                dataRecyclerView.smoothScrollToPosition(0);
            }
        }
        if ((talkBean == null) || (talkBean.getList().isEmpty()))
            return;
        if (talkFollowHeadView != null) {
            talkFollowHeadView.setListData("关注的话题", talkBean.getList());
        } else {
            talkFollowHeadView = getTalkHeadView(talkBean);
        }
        // A view that already has a parent cannot be added to another, so the header is detached
        // first; this lets the same header be attached again on every call.
        ViewUtil.removeFromParent(talkFollowHeadView);
        adapter.notifyDataSetChanged();
        adapter.addHeaderView(talkFollowHeadView);
        dataRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * 刷新阅读数显示
     */
    private void changeDataReadCount() {
        // Runs on every onResume and finishes with a full notifyDataSetChanged, so each row
        // rebinds from its current bean values, including rows whose author is the signed-in user.
        if (mAdapter != null) {
            for (StoryInfoBean storyInfoBean :
                    mAdapter.getData()) {
                if (FUser.INSTANCE.isTargetUser(storyInfoBean.getUserId())) {
                    storyInfoBean.setReadCount(storyInfoBean.getReadCount());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the result of the ticket rank page. Only RESULT_OK with the "ticket" flag set
     * changes anything: each row whose id matches is marked voted and given ticket_num, which is
     * -1 when the extra is missing.
     */
    private void dealTicketResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                boolean ticket = data.getBooleanExtra("ticket", false);
                String storyId = data.getStringExtra("storyId");
                long ticket_num = data.getLongExtra("ticket_num", -1);
                if (ticket) {
                    if (mAdapter != null) {
                        for (StoryInfoBean storyInfoBean :
                                mAdapter.getData()) {
                            if (storyInfoBean.getStoryId().equals(storyId)) {
                                storyInfoBean.setVoteState(true);
                                storyInfoBean.setTicket(ticket_num);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    private TalkHeadView getTalkHeadView(StroyTalkBean talkBean) {
        TalkHeadView talkHeadView = new TalkHeadView(getContext());
        String name = createType == StoryCreateType.FOLLOW ? "关注的话题" : "热门话题";
        talkHeadView.setListData(name, talkBean.getList());
        talkHeadView.setTalkHeadViewItemClickListener(StoryFeedFragment.this);
        return talkHeadView;
    }

    private void initItem(@NonNull View view) {
        mLoadingView = view.findViewById(R.id.loading_view);
        dataRecyclerView = view.findViewById(R.id.storyplatform_fragment_mRecyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.storyplatform_fragment_mSmartRefreshLayout);
        // Pull-to-refresh starts off and is switched on by the first outcome of a load:
        // setRecyclerViewdata, onNoMoreData or onErrorPage.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);

        // The refresh header and the layout manager are only set when the fragment is attached to
        // an activity at this point.
        if (getActivity() != null) {
            ClassicsHeader header = new ClassicsHeader(getActivity());
            mSmartRefreshLayout.setRefreshHeader(header);
            dataRecyclerView.setLayoutManager(new StoryLineLayoutManager(getActivity()));
        }

        mAdapter = new StoryFeedListAdapter();
        mAdapter.setFeedListCallBack(this);
        // Starting with an empty list means getData() returns a list, so the loops that walk the
        // rows can run before any data has arrived.
        mAdapter.setNewData(new ArrayList<>());
        dataRecyclerView.setAdapter(mAdapter);
        initRecyclerViewScroll(view.getContext());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setLoadMoreView(new RecycleViewLoadStateView());
        // Binds load-more to this RecyclerView; scrolling near the end calls onLoadMoreRequested,
        // which asks the presenter for the next page.
        mAdapter.setOnLoadMoreListener(this, dataRecyclerView);
        // The loading overlay stays up until setEmptyView, onErrorPage, onNoMoreData or
        // setThisTimeLoadOver hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        openLoadMore();

        // The presenter is created and attached before the arguments are read, so it exists even
        // when the early return below is taken.
        feedPresenter = new StoryFeedPresenter();
        feedPresenter.onAttach(this);
        Bundle extras = getArguments();
        // With no arguments, the type stays HOT, the presenter is given no type, user or talk, the
        // adapter gets no send location and the image-pausing scroll listener below is never
        // added.
        if (extras == null) return;

        // userId is read only for the three user-based types and talkId only for TALK_DETAILS;
        // Bundle.getLong returns 0 for a missing key, so newInstance(type) without a user id
        // leaves userId at 0, not -1.
        createType = StoryCreateType.from(extras.getInt(STORY_CREATE_TYPE));
        if (createType == StoryCreateType.USER || createType == StoryCreateType.ARCHIVES || createType == StoryCreateType.MINE) {
            userId = extras.getLong(StoryUserID);
        } else if (createType == StoryCreateType.TALK_DETAILS) {
            talkId = extras.getString(TalkId);
        }
        feedPresenter.setCreateType(createType);
        feedPresenter.setUserId(userId);
        if (this.createType == StoryCreateType.TALK_DETAILS) {
            feedPresenter.setTalkId(talkId);
        }
        // The adapter gets a send location derived from the feed type, so rows built for different
        // feeds are told which list they belong to.
        int sendLocation = FeedPointUitls.getSendLocation(this.createType);
        mAdapter.setLocation(sendLocation);

        // Pauses image loading while the list is moving and resumes it once scrolling goes idle;
        // resuming is skipped when there is no activity or it is finishing.
        dataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动结束时恢复加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (!activity.isFinishing()) {
                        StoryImageUtils.resumeLoad(getActivity());
                    }
                } else {
                    //滑动中暂停加载
                    StoryImageUtils.pauseLoad(getActivity());
                }
            }
        });
    }

    /**
     * Outside listener set through setRVScrollListener; the wrapper added in
     * initRecyclerViewScroll forwards events to it.
     */
    RecyclerView.OnScrollListener mScrollListener;

    private void initRecyclerViewScroll(Context context) {
        // State changes are always forwarded, but onScrolled only when the vertical step exceeds
        // the touch slop: with a slop of 8 px, a dy of 5 is dropped and a dy of -12 is passed on.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > touchSlop && mScrollListener != null) {
                    mScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * Opens the topic page for one talk id; both topic header clicks and onTalkClick come through
     * here.
     */
    private void jumpTalkDetails(int talkId) {
        VLRouter.start("JHSS://MHT/TalkPage?talkId=" + talkId, getActivity());
    }

    private void jumpTalkList() {
        // The list page gets talkType 3 from the FOLLOW feed and 2 from every other feed.
        int talkType = 2;
        if (createType == StoryCreateType.FOLLOW) {
            talkType = 3;
        }
        final String url = "JHSS://MHT/TalkList?talkType=" + talkType;
        VLRouter.start(url, getContext());
    }

    /**
     * Stores the user id for every type, but initItem only reads it back for USER, ARCHIVES and
     * MINE.
     */
    public static StoryFeedFragment newInstance(StoryCreateType type, long userId) {
        StoryFeedFragment fragment = new StoryFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STORY_CREATE_TYPE, type.value());
        bundle.putLong(StoryUserID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openLoadMore() {
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(true);
        }
    }

    /**
     * Closes a running refresh, then installs the shared emptyView and tells the listener, but
     * only when the adapter list is empty; the loading overlay is hidden either way.
     */
    private void setEmptyView() {
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }

        if (mAdapter != null && mAdapter.getData().isEmpty()) {
            mAdapter.setEmptyView(emptyView);
            if (mEmptyViewShowedListener != null) {
                mEmptyViewShowedListener.onEmptyViewShowed(emptyView);
            }
        }
        mLoadingView.setVisibility(View.GONE);
    }

    private void showBlackDialog(long userId) {
        new ConfirmDialog.Builder(getContext())
                .message("加入黑名单后，TA不能进入您的直播间，也不能关注,评论和私信你")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(@NonNull Dialog dialog, int which) {
                        super.confirm(dialog, which);
                        dialog.dismiss();
                        // The blacklist completion is posted to the main scheduler before touching
                        // views. In the ARCHIVES feed the runnable from addBlackNameClick runs
                        // first; every feed then starts an autoRefresh so the blocked user's
                        // stories reload.
                        FUser.INSTANCE.addBlacked(userId, () -> XScheduler.getMainScheduler().post(() -> {
                            if (createType == StoryCreateType.ARCHIVES && blackRunnable != null) {
                                blackRunnable.run();
                            }
                            mSmartRefreshLayout.autoRefresh();
                        }));
                    }
                })
                .build().show();
    }

    /**
     * Set through addBlackNameClick and run only by the ARCHIVES feed after a user is blacklisted.
     */
    private Runnable blackRunnable;

    public void addBlackNameClick(Runnable runnable) {
        this.blackRunnable = runnable;
    }

    @Override
    public void changeReadCount(long readCount, String storyId) {
        if (mAdapter != null) {
            for (StoryInfoBean storyInfoBean :
                    mAdapter.getData()) {
                if (storyInfoBean.getStoryId().equals(storyId)) {
                    if (readCount > storyInfoBean.getReadCount()) {
                        storyInfoBean.setReadCount(readCount);
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void followAnchorSucceed() {
        ToastUtils.showIgnoringTokenError("关注成功");
    }

    public StoryInfoBean getItemData(String storyId, StoryFeedListAdapter adapter) {
        // Linear search of the passed adapter's rows for the first story with this id; it returns
        // null when the id is empty, when mAdapter is null, or when no row matches.
        if (mAdapter == null || TextUtils.isEmpty(storyId))
            return null;
        StoryInfoBean storyInfoBean = null;
        for (StoryInfoBean data :
                adapter.getData()) {
            if (data.getStoryId().equals(storyId)) {
                storyInfoBean = data;
                break;
            }
        }
        return storyInfoBean;
    }

    /**
     * 去除headview
     */
    @Override
    public void headViewDismiss() {
        // Removes the recommend header from the adapter but keeps the headView field, so
        // setRecommendData can attach the same view again later.
        if (mAdapter != null && headView != null) {
            mAdapter.removeHeaderView(headView);
        }
    }

    /**
     * 更多按钮
     */
    @Override
    public void moreClick() {
        // Hot-topic analytics are sent only from the HOT feed, with an extra event when the host
        // is the home activity; the topic list opens for every feed.
        if (createType == StoryCreateType.HOT) {
            StoryHSAnn.twitterHotTopicsClick("04-查看全部");
            if (Utils.isHomeAct(getContext())) {
                HomeHSAnnV2.INSTANCE.sendStoryClick("全部热门话题", 0L, 0);
            }
        }
        jumpTalkList();
    }

    @Override
    public void onAddBlackClick(long userId) {
        showBlackDialog(userId);
    }

    @Override
    public void onAiteClick(long userId) {
        toSelfRoom(userId);
    }

    @Override
    public void onAvatarClick(StoryInfoBean storyInfoBean) {
        // A live author (either live flag set) opens their room by room id; everyone else opens
        // the user page, which can return BlackRefreshCode to refresh the feed.
        if (storyInfoBean.isFossaLive() || storyInfoBean.isVideoLive()) {
            if (Utils.isHomeAct(getContext())) {
                HomeHSAnnV2.INSTANCE.sendStoryClick("主播头像", storyInfoBean.getUserId(), 1);
                RoomHSAnnV2.INSTANCE.setRoomFromType(
                        new Pair<>("动态", "主播头像")
                );
            }
            toLiveRoom(storyInfoBean.getRoomId());
        } else {
            toSelfRoom(storyInfoBean.getUserId());
            if (Utils.isHomeAct(getContext())) {
                HomeHSAnnV2.INSTANCE.sendStoryClick("主播头像", storyInfoBean.getUserId(), 0);
            }
        }
    }

    @Override
    public void onCommentsClick(StoryInfoBean storyInfoBean) {
        StoryHSAnn.twitterContentClick(
                "10-评论",
                storyInfoBean.getStoryId(),
                storyInfoBean.getUserId(),
                storyInfoBean.getLiveType(),
                StoryHSAnn.storyListSite(getContext())
        );

        // The comment analytics above are sent even when this call starts guest login and returns
        // early. Top3Cache is reset to the story's top comments before the detail page opens, and
        // toChangeStoryList later reads it back through updateTop3FromCache.
        if (FUser.INSTANCE.triggerGuestLogin(mLoadingView.getContext(), "动态评论")) return;
        Top3Cache.reset(storyInfoBean.getTopComment());
        toStoryInfo(storyInfoBean.getStoryId(), storyInfoBean.getStoryUrl(), storyInfoBean.getReadCount(), true);
        if (Utils.isHomeAct(getContext())) {
            HomeHSAnnV2.INSTANCE.sendStoryClick("评论", storyInfoBean.getUserId(), storyInfoBean.getLiveType() == 0 ? 0 : 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Registers this fragment with the talk report model every time a view is created.
        TalkReportModel.getInstance().onReport(this);
        // Inflated without a parent so it can be handed to setEmptyView later; the same instance
        // is reused for every empty state and passed to EmptyViewShowedListener.
        emptyView = inflater.inflate(R.layout.story_recycleview_emptystate_layout, null);
        View view = inflater.inflate(R.layout.story_fragment_platform, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initItem(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDelClick(StoryInfoBean storyInfoBean, int position) {
        // Falls back to the RecyclerView's context when the fragment is detached and gives up with
        // a log line only if that is also null.
        Context context = getActivity();
        if (context == null) {
            context = dataRecyclerView.getContext();
            if (context == null) {
                XLog.logDebugTagged(TAG, "context为null");
                return;
            }
        }
        new ConfirmDialog.Builder(context)
                .message("是否删除")
                .listener(new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        try {
                            // The row is found again by story id, so the removal follows the story
                            // even if rows moved while the dialog was open; a story no longer in
                            // the list closes the dialog without a server call.
                            StoryInfoBean itemData = getItemData(storyInfoBean.getStoryId(), mAdapter);
                            if (itemData == null) {
                                dialog.dismiss();
                                return;
                            }
                            // The row is removed locally first; the server delete below still runs
                            // when this block throws, because the catch only logs.
                            mAdapter.getData().remove(itemData);
                            mAdapter.notifyDataSetChanged();
                            if (mAdapter.getData().isEmpty()) {
                                if (createType == StoryCreateType.TALK_DETAILS) {
                                    // On the talk-details page, if the talk empty view has not
                                    // been built yet, it is requested from the presenter, and that
                                    // callback installs it. The story is deleted on the server,
                                    // the dialog is closed and the method returns early.
                                    if (talkDetailEmptyView == null) {
                                        feedPresenter.setTalkDetailsEmptyData(talkId);
                                        feedPresenter.delSelStory(storyInfoBean.getStoryId());
                                        dialog.dismiss();
                                        return;
                                    } else {
                                        mAdapter.setEmptyView(talkDetailEmptyView);
                                    }
                                } else {
                                    // Outside the talk-details page an emptied list always shows
                                    // the shared emptyView.
                                    mAdapter.setEmptyView(emptyView);
                                }
                                if (mEmptyViewShowedListener != null) {
                                    mEmptyViewShowedListener.onEmptyViewShowed(emptyView);
                                }
                            }
                        } catch (Exception e) {
                            XLog.logDebugTagged(TAG, "删除故事发生了异常");
                        }
                        feedPresenter.delSelStory(storyInfoBean.getStoryId());
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stops the loading overlay and refresh and marks load-more as failed; refresh is switched on
     * so the user can pull to retry.
     */
    @Override
    public void onErrorPage() {
        mLoadingView.setVisibility(View.GONE);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.finishRefresh();
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Assumes the position indexes the adapter data directly. System stories open the clickUrl
        // read from the banner's system message; other stories open the detail page only when they
        // have an id.
        StoryInfoBean item = mAdapter.getData().get(position);
        if (item.getStoryType() == StoryType.SYSTEM) {
            toSystem(item.getBannerInfo().getSystemMsg());
        } else {
            String storyId = item.getStoryId();
            String storyUrl = item.getStoryUrl();
            if (!TextUtils.isEmpty(storyId)) {
                Top3Cache.reset(item.getTopComment());
                toStoryInfo(storyId, storyUrl, item.getReadCount(), false);
            }
        }
        StoryHSAnn.twitterContentClick(
                "05-查看详情",
                item.getStoryId(),
                item.getUserId(),
                item.getLiveType(),
                StoryHSAnn.storyListSite(getContext())
        );
        // The home analytics event for content clicks is sent only from the HOT feed.
        if (createType == StoryCreateType.HOT && Utils.isHomeAct(getContext())) {
            HomeHSAnnV2.INSTANCE.sendStoryClick("动态内容", item.getUserId(), item.getLiveType() == 0 ? 0 : 1);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        feedPresenter.getLoadMoreData();
    }

    @Override
    public void onNoMoreData() {
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreEnd();
        }
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        mSmartRefreshLayout.setEnableRefresh(true);
        mLoadingView.setVisibility(View.GONE);
        if (mAdapter.getData().isEmpty() && createType == StoryCreateType.TALK_DETAILS) {
            ArrayList<StoryInfoBean> storyInfoBeans = FeedCacheModel.story().getPublisCache(talkId);
            if (!storyInfoBeans.isEmpty()) {
                mAdapter.getData().addAll(storyInfoBeans);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Cancels the presenter's hot-feed subscription and reopens load-more before asking for
        // page one; isRefresh makes the reply replace the list.
        feedPresenter.closeHotDisposable();
        openLoadMore();
        isRefresh = true;
        // Each feed type asks for its own first page; a type not named in the switch requests
        // nothing, but the refresh callback below still runs.
        switch (createType) {
            case TALK_DETAILS:
                feedPresenter.getTalkFristData(createType, "" + talkId);
                break;
            case HOT:
                feedPresenter.getHotFristData(createType);
                break;
            case FOLLOW:
                // The follow feed hides the full recommend list before reloading; setRecommendData
                // builds a new one if the presenter still has recommendations.
                if (recommendListView != null) {
                    recommendListView.setIsShow(false);
                }
                feedPresenter.getFollowFristData();
                break;
            case USER:
            case ARCHIVES:
            case MINE:
                feedPresenter.getUserListFristData();
                break;
            case THUMBS_UP:
                feedPresenter.getLaudListFristData();
                break;
        }
        if (onRefreshCallback != null) {
            onRefreshCallback.onRefresh(createType);
        }
    }

    @Override
    public void onReportClick(StoryInfoBean storyInfoBean) {
        toReport(storyInfoBean.getUserId());
        if (Utils.isHomeAct(getContext())) {
            HomeHSAnnV2.INSTANCE.sendStoryClick("举报", storyInfoBean.getUserId(), storyInfoBean.getLiveType() == 0 ? 0 : 1);
        }
    }

    @Override
    public void onResume() {
        // Tracking hooks wrap the resume. The first data request happens here rather than in
        // onViewCreated, which always runs earlier, so feedPresenter already exists.
        Tracker.onResume(this);
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (!isFirstLoad) {
            feedPresenter.onViewCreate();
            isFirstLoad = true;
        }
        changeDataReadCount();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onTalkClick(String talkTitle, int talkId) {
        jumpTalkDetails(talkId);
    }

    @Override
    public void onThumbsClick(StoryInfoBean storyInfoBean) {
        StoryHSAnn.twitterContentClick(
                storyInfoBean.isLike() ? "09-取消点赞" : "08-点赞",
                storyInfoBean.getStoryId(),
                storyInfoBean.getUserId(),
                storyInfoBean.getLiveType(),
                StoryHSAnn.storyListSite(getContext())
        );
        if (!storyInfoBean.isLike() && Utils.isHomeAct(getContext())) {
            HomeHSAnnV2.INSTANCE.sendStoryClick("点赞", storyInfoBean.getUserId(), storyInfoBean.getLiveType() == 0 ? 0 : 1);
        }
        // Guest login is checked after the analytics have been sent; if login starts, the like is
        // not sent.
        if (FUser.INSTANCE.triggerGuestLogin(mLoadingView.getContext(), "动态点赞")) return;
        boolean storyIsLike = storyInfoBean.isLike();
        int selMode;
        // Traced from the current state: a liked story sends mode 2 to the presenter, an unliked
        // one sends mode 1.
        selMode = storyIsLike ? 2 : 1;
        feedPresenter.changeLikeState(0, storyInfoBean.getStoryId(), selMode);
    }

    @Override
    public void onTicketClick(StoryInfoBean storyInfoBean) {
        // The read is recorded through TalkReadUtils before the guest-login check, so it is
        // counted even when the rank page is not opened.
        TalkReadUtils.addReadCount(storyInfoBean.getStoryId());
        StoryHSAnn.twitterContentClick(
                "11-投票",
                storyInfoBean.getStoryId(),
                storyInfoBean.getUserId(),
                storyInfoBean.getLiveType(),
                StoryHSAnn.storyListSite(getContext())
        );
        if (FUser.INSTANCE.triggerGuestLogin(mLoadingView.getContext(), null)) return;
        // The matching row's read count goes up by one right away instead of waiting for a reload.
        StoryInfoBean storyInfo = getItemData(storyInfoBean.getStoryId(), mAdapter);
        if (storyInfo != null) {
            storyInfo.setReadCount(storyInfo.getReadCount() + 1);
            mAdapter.notifyDataSetChanged();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            VLRouter.startForResult(("JHSS://MHT/TicketRank?storyId=" + storyInfoBean.getStoryId()), activity, new ActivityResult() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    dealTicketResult(resultCode, data);
                }
            });
        }
    }

    private void toLiveRoom(long roomId) {
        VLRouter.start("JHSS://MHT/Room?roomId=" + roomId, getContext());
    }

    private void toReport(long userId) {
        // The report page is opened for a result, and RESULT_OK reloads the feed.
        VLRouter.startForResult(String.format("JHSS://MHT/ReportPage?userId=%s&roomId=%s", userId, userId), getActivity(), new ActivityResult() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    mSmartRefreshLayout.autoRefresh();
                }
            }
        });
    }

    private void toSelfRoom(long userId) {
        // Opens the user page; when it returns BlackRefreshCode the feed reloads from the first
        // page.
        VLRouter.startForResult("JHSS://MHT/UserPage?userId=" + userId, getContext(), new ActivityResult() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == BlackRefreshCode) {
                    StoryFeedFragment.this.mSmartRefreshLayout.autoRefresh();
                }
            }
        });
    }

    private void toStoryInfo(String storyId, String storyUrl, long readCount, boolean intoKeyBoard) {
        // Both id and url are required; a story missing either opens nothing.
        if (TextUtils.isEmpty(storyId) || TextUtils.isEmpty(storyUrl)) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // The story url is sent as one query value, so it is percent-encoded first: for
            // example "a?b=1&c" becomes "a%3Fb%3D1%26c" and cannot split the outer query.
            storyUrl = URLEncoder.encode(storyUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format("JHSS://MHT/StoryDetail?storyId=%s&storyUrl=%s&isShowKeyBoard=%s&readCount=%s",
                storyId,
                storyUrl,
                intoKeyBoard ? "1" : "0",
                readCount);
        VLRouter.startForResult(url, activity, new ActivityResult() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // The refresh check comes before the null-data return, so BlackRefreshCode works
                // even without an intent.
                if (resultCode == BlackRefreshCode) {
                    mSmartRefreshLayout.autoRefresh();
                }
                if (data == null) {
                    return;
                }
                boolean isDelSto = data.getBooleanExtra("IsDelStory", false);
                String storyId = data.getStringExtra("storyId");
                int laudNum = data.getIntExtra("laudNumber", -1);
                boolean isLike = data.getBooleanExtra("isLike", false);
                boolean attentionIsChange = data.getBooleanExtra("attentionIsChange", false);
                int ansNumber = data.getIntExtra("ansNumber", -1);
                long readCount = data.getLongExtra("readCount", -1);
                // A follow change on the detail page reloads the whole follow feed, because which
                // authors' stories belong there may have changed.
                if (createType == StoryCreateType.FOLLOW) {
                    if (attentionIsChange) {
                        toRefresFragment(true);
                    }
                }
                if (TextUtils.isEmpty(storyId)) {
                    return;
                }
                // Missing extras arrive as -1 or false and are written into the row as they are.
                toChangeStoryList(isDelSto, storyId, laudNum, isLike, ansNumber, readCount);
            }
        });
    }

    private void toSystem(String systemMsg) {
        // The target URL is read from the "clickUrl" field of the system message JSON.
        String url = JsonUtils.getString(systemMsg, "clickUrl");
        VLRouter.start(url, getContext());
    }

    private TalkDetailEmptyView talkDetailEmptyView;

    private List<StoryInfoBean> toAddReadCount(List<StoryInfoBean> dataBeans) {
        //如果是自己发布的状态 那么需要读取最新的状态并进行刷新视图
        for (StoryInfoBean storyInfoBean : dataBeans) {
            if (FUser.INSTANCE.isTargetUser(storyInfoBean.getUserId())) {
                long cacheCount = storyInfoBean.getReadCount();
                StoryInfoBean shownStory = getItemData(storyInfoBean.getStoryId(), this.mAdapter);
                if (shownStory != null && shownStory.getReadCount() > cacheCount) {
                    storyInfoBean.setReadCount(shownStory.getReadCount() + 1);
                } else {
                    storyInfoBean.setReadCount(cacheCount + 1);
                }
                TalkReadUtils.addReadCount(storyInfoBean.getStoryId());
            }
        }
        return dataBeans;
    }

    /**
     * 故事集合
     *
     * @param storyList
     */
    @Override
    public void setRecyclerViewdata(List<StoryInfoBean> storyList) {
        // Read counts are adjusted against the rows still on screen, so this must run before
        // setNewData replaces them.
        List<StoryInfoBean> listMode = toAddReadCount(storyList);
        if (isRefresh) {
            if (createType == StoryCreateType.TALK_DETAILS) {
                // Only a non-empty refresh clears the talk's publish cache; an empty one keeps it
                // for onNoMoreData to fall back on.
                if (!listMode.isEmpty()) {
                    FeedCacheModel.story().clearPublishCache(talkId);
                }
            }
            mAdapter.setNewData(listMode);
        } else {
            mAdapter.addData(listMode);
        }
        mLoadingView.setVisibility(View.GONE);
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh(true);
        }
        // Load-more is marked complete and refresh switched on after every batch; isRefresh is
        // cleared so later batches append.
        mAdapter.loadMoreComplete();
        mSmartRefreshLayout.setEnableRefresh(true);
        isRefresh = false;
        setEmptyView();
    }


    public void setEmptyViewShowedListener(EmptyViewShowedListener emptyViewShowedListener) {
        this.mEmptyViewShowedListener = emptyViewShowedListener;
    }

    @Override
    public void setHotTalkHeadView(StroyTalkBean talkBean) {
        // Only the HOT feed shows this header. A non-empty list updates the existing header or
        // creates and adds one; an empty or null list removes the header that is showing.
        if (createType != StoryCreateType.HOT) return;
        if (talkBean != null && !talkBean.getList().isEmpty()) {
            if (talkHotHeadView != null) {
                talkHotHeadView.setListData("热门话题", talkBean.getList());
            } else {
                // A failure while adding the header is logged and the feed carries on without it.
                try {
                    talkHotHeadView = getTalkHeadView(talkBean);
                    mAdapter.addHeaderView(talkHotHeadView);
                    dataRecyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    XLog.logError("热门添加headview 异常");
                    e.printStackTrace();
                }
            }
        } else if (talkHotHeadView != null) {
            ViewUtil.removeFromParent(talkHotHeadView);
            talkHotHeadView = null;
            dataRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 推荐关注数据
     *
     * @param listBeans
     */
    @Override
    public void setRecommendData(StoryFollowBean listBeans, StroyTalkBean talkBean) {
        // Dispatches on getSize(), not on the list's own length. Size 0 drops the recommend header
        // and shows the followed-topics header; 8 shows a full recommend list as the empty view; 4
        // shows a recommend header above the stories; other sizes change nothing.
        if (this.createType != StoryCreateType.FOLLOW || mAdapter == null) return;
        final int size = listBeans.getSize();
        switch (size) {
            case 0:
                if (headView != null) {
                    ViewUtil.removeFromParent(headView);
                    headView = null;
                }
                try {
                    addFollowTalkHeadView(talkBean, mAdapter);
                } catch (Exception e) {
                }
                break;
            case 8:
                if (listBeans.getList().isEmpty()) return;

                // The followed-topics header is removed before either recommend view is shown, so
                // the two never appear together.
                if (talkFollowHeadView != null) {
                    ViewUtil.removeFromParent(talkFollowHeadView);
                    talkFollowHeadView = null;
                    mAdapter.notifyDataSetChanged();
                }
                recommendListView = new RecommendListView(this.getContext());
                recommendListView.setData(listBeans);
                recommendListView.setRecommendListClickListener(this);
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(recommendListView);
                if (mSmartRefreshLayout != null && mSmartRefreshLayout.isRefreshing()) {
                    mSmartRefreshLayout.finishRefresh();
                }
                break;
            case 4:
                if (listBeans.getList().isEmpty()) return;

                if (talkFollowHeadView != null) {
                    ViewUtil.removeFromParent(talkFollowHeadView);
                    talkFollowHeadView = null;
                    mAdapter.notifyDataSetChanged();
                }

                if (headView == null) {
                    headView = new RecommendHeadView(getActivity());
                    headView.setData(listBeans);
                    headView.setRecommendHeadViewClickListener(this);
                    //添加推荐列表
                    mAdapter.addHeaderView(headView);
                } else {
                    // A header count of zero means the view was taken off by headViewDismiss, so
                    // it is attached again; otherwise only its data is replaced, which avoids
                    // adding it twice.
                    if (mAdapter.getHeaderLayoutCount() == 0) {
                        headView.setData(listBeans);
                        headView.setRecommendHeadViewClickListener(this);
                        //添加推荐列表
                        mAdapter.addHeaderView(headView);
                    } else {
                        headView.setData(listBeans);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void setTalkDetailsHead(TalkDetailsHeadBean bean) {
        // Only the talk-details feed builds this header; it is created and added once and updated
        // in place after that.
        if (this.createType != StoryCreateType.TALK_DETAILS || mAdapter == null) {
            return;
        }
        if (talkDetailsHeadView != null) {
            talkDetailsHeadView.setData(bean.getTalkRemark(), bean.getStoryCount(), bean.getImgUrl());
        } else {
            talkDetailsHeadView = new TalkDetailsHeadView(getContext());
            talkDetailsHeadView.setData(bean.getTalkRemark(), bean.getStoryCount(), bean.getImgUrl());
            mAdapter.addHeaderView(talkDetailsHeadView);
        }
        // Passes the head data up to the hosting activity through the talk-details callback.
        if (talkDetailsCallBack != null) {
            talkDetailsCallBack.headDataCall(bean);
        }
        if (!TextUtils.isEmpty(talkId)) {
            // A story count of zero or less asks the presenter for empty-page data, and that reply
            // arrives in setTalkDetailsEmpty.
            if (bean.getStoryCount() <= 0) {
                feedPresenter.setTalkDetailsEmptyData(talkId);
            }
        }
    }

    @Override
    public void setTalkDetailsHeadError(int errorCode) {
        if (talkDetailsCallBack != null) {
            talkDetailsCallBack.headDataLoadError(errorCode);
        }
    }

    /**
     * Talk-details header, created once in setTalkDetailsHead and reused on later calls.
     */
    private TalkDetailsHeadView talkDetailsHeadView;

    public void setTalkDetailsCallBack(TalkDetailsActivityCallBack callBack) {
        this.talkDetailsCallBack = callBack;
    }

    /**
     * 由话题详情判断是否有故事来判断是否显示空提示页
     *
     * @param bean
     */
    @Override
    public void setTalkDetailsEmpty(TalkDetailsHeadBean bean) {
        // Builds a new empty view on each call and keeps it in talkDetailEmptyView, which
        // onDelClick installs when the last story is deleted.
        talkDetailEmptyView = new TalkDetailEmptyView(getContext());
        talkDetailEmptyView.setData(
                bean.getTalkRemark(),
                bean.getStoryCount(),
                bean.getImgUrl()
        );
        mAdapter.setEmptyView(talkDetailEmptyView);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 成功获取故事点赞状态
     *
     * @param storys
     */
    @Override
    public void setLaudStorys(List<String> storys) {
        // Nested loop over ids and rows that only sets the liked state; stories missing from the
        // list of ids keep whatever state they had.
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            for (String storyId :
                    storys) {
                for (StoryInfoBean storyInfoBean :
                        mAdapter.getData()) {
                    if (storyId.equals(storyInfoBean.getStoryId())) {
                        storyInfoBean.setLikeState(true);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setThisTimeLoadOver() {
        mLoadingView.setVisibility(View.GONE);
        // From here on load-more fires when three items remain before the end of the list, not
        // only at the last row.
        mAdapter.setPreLoadNumber(3);
        mAdapter.loadMoreComplete();
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void talkItemClick(String talkTitle, int talkId, int position) {
        if (createType == StoryCreateType.HOT) {
            // Labels are numbered from one with two digits: position 0 gives "01-title", 8 gives
            // "09-title" and 9 gives "10-title".
            StoryHSAnn.twitterHotTopicsClick((position < 9 ? ("0" + (position + 1)) : String.valueOf(position + 1)) + "-" + talkTitle);
            if (Utils.isHomeAct(getContext())) {
                HomeHSAnnV2.INSTANCE.sendStoryClick("热门话题", 0L, 0);
            }
        }
        jumpTalkDetails(talkId);
    }

    /**
     * 根据id数据刷新投票状态
     *
     * @param ids
     */
    @Override
    public void setTicketStorys(List<String> ids) {
        // Like setLaudStorys, this only sets the voted flag on rows whose id is in the list;
        // nothing is cleared.
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            for (String id : ids) {
                for (StoryInfoBean storyInfoBean :
                        mAdapter.getData()) {
                    if (id.equals(storyInfoBean.getStoryId())) {
                        storyInfoBean.setVoteState(true);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void setLikeBean(Map<String, LikeListBean> beanMap) {
        // Each row gets the like list stored under its story id; the redraw is posted to run 300
        // ms later on the main scheduler instead of immediately.
        if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            for (Map.Entry<String, LikeListBean> entry :
                    beanMap.entrySet()) {
                for (StoryInfoBean storyInfoBean :
                        mAdapter.getData()) {
                    if (entry.getKey().equals(storyInfoBean.getStoryId())) {
                        storyInfoBean.setListBean(entry.getValue());
                    }
                }
            }
            XScheduler.getMainScheduler().postDelayed(() ->
                    mAdapter.notifyDataSetChanged(), 300L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void refreshLike(LikeMap likeMap, LikeBus.LikeRefreshBean bean) {
        // Stops at the first row with this story id. Its like list is replaced, or set to null
        // when likeMap is null, and when the bean asks for an update the like state flips.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            return;
        }
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            StoryInfoBean storyInfoBean = mAdapter.getData().get(i);
            if (bean.getStoryId().equals(storyInfoBean.getStoryId())) {
                storyInfoBean.setListBean(likeMap == null ? null : likeMap.get(bean.getStoryId()));
                if (bean.isUpdate()) {
                    if (!storyInfoBean.isLike()) {
                        storyInfoBean.like(true);
                    } else {
                        storyInfoBean.unlike(true);
                    }
                }
                break;
            }

        }
        // The adapter is copied into a local so the posted redraw uses the adapter that was
        // current when the event was handled.
        StoryFeedListAdapter finalMAdapter = mAdapter;
        XScheduler.getMainScheduler().post(() -> {
            finalMAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void toAnchorHomeAndRoom(StoryFollowBean.ListBean listBean) {
        // Live anchors, whether video or the other live kind, open their room; the rest open the
        // user page.
        if (listBean.isVideoLive()) {
            toLiveRoom(listBean.getRoomId());
        } else if (listBean.isFossaLive()) {
            toLiveRoom(listBean.getRoomId());
        } else {
            toSelfRoom(listBean.getUserId());
        }
    }


    /**
     * Applies the detail page's result to one row: a deleted story is removed, otherwise the
     * counters and like state are copied into the bean and the row is reset.
     */
    public void toChangeStoryList(boolean isDelStory, String storyId, int laudNum, boolean isLike, int ansNumber, long readCount) {
        if (mAdapter == null) return;
        List<StoryInfoBean> dataList = mAdapter.getData();
        if (TextUtils.isEmpty(storyId)) return;
        boolean isFind = false;
        int index = 0;
        // This local shadows the userId field and holds the matched story's author; the field is
        // the user the fragment was opened for.
        long userId = 0;
        for (int i = 0; i < dataList.size(); i++) {
            StoryInfoBean item = dataList.get(i);
            if (storyId.equals(item.getStoryId())) {
                index = i;
                isFind = true;
                userId = item.getUserId();
                break;
            }
        }

        // The search leaves index at 0 both when nothing matches and when the match is the first
        // row, so isFind decides whether a row goes on to be updated or removed.
        if (!isFind) return;

        if (isDelStory) {
            mAdapter.remove(index);
        } else {
            // The comment bar is updated directly when its row is bound, so the change shows at
            // once; setData below rebinds the row from the updated bean.
            CommentariesLayout commentariesLayout = (CommentariesLayout) mAdapter.getViewByPosition(index,
                    R.id.commentarieslayout);
            //不一定有
            if (commentariesLayout != null) {
                commentariesLayout.setTextCommentNums(ansNumber);
                // Uses this.userId, the fragment's own user, while the checks below use the story
                // author in the local userId.
                commentariesLayout.setTalkReadState(FUser.INSTANCE.isTargetUser(this.userId));
                commentariesLayout.setTalkReadCount(readCount);
                commentariesLayout.setLikeState(isLike);
                if (FUser.INSTANCE.isTargetUser(userId)) {
                    commentariesLayout.setTalkReadCount(readCount);
                }
                commentariesLayout.setTextThumbsNums(laudNum);
            }
            StoryInfoBean item = mAdapter.getData().get(index);
            item.setLikeState(isLike);
            item.setLaudNumber(laudNum);
            item.setCommentNum(ansNumber);
            item.updateTop3FromCache();
            // The bean's read count is replaced only for stories written by the signed-in user.
            if (FUser.INSTANCE.isTargetUser(userId)) {
                item.setReadCount(readCount);
            }
            mAdapter.setData(index, item);
        }
    }

    /**
     * 关注全部
     *
     * @param listBeans
     */
    @Override
    public void toFollowAll(List<StoryFollowBean.ListBean> listBeans) {
        // Each anchor becomes an AttentionBean of type 1 with its id as a string; the list is sent
        // only if it serialises to a non-empty JSON string.
        List<AttentionBean> followLists = new ArrayList<>();
        for (StoryFollowBean.ListBean listBean :
                listBeans) {
            AttentionBean attentionBean = new AttentionBean();
            attentionBean.setAttentionUserId("" + listBean.getUserId());
            attentionBean.setType(1);
            followLists.add(attentionBean);
        }
        if (feedPresenter != null) {
            String followList = JsonUtils.toJsonOrDefault(followLists, "");
            if (!TextUtils.isEmpty(followList)) {
                feedPresenter.toFollowAll(followList);
            }
        }
    }

    /**
     * 全部关注成功刷新页面
     */
    @Override
    public void toFollowAllSucceed() {
        // Ignored outside the follow feed; on success the follow feed reloads so the new anchors'
        // stories appear.
        if (this.createType != StoryCreateType.FOLLOW) return;
        ToastUtils.showIgnoringTokenError("关注成功");
        toRefresFragment(true);
    }

    /**
     * 关注主播 传入主播id
     *
     * @param listBean
     */
    @Override
    public void toFollowAnchor(StoryFollowBean.ListBean listBean) {
        // Same request shape as toFollowAll with a single entry; the home analytics event is sent
        // even when the request is skipped.
        List<AttentionBean> followLists = new ArrayList<>();
        AttentionBean attentionBean = new AttentionBean();
        attentionBean.setAttentionUserId("" + listBean.getUserId());
        attentionBean.setType(1);
        followLists.add(attentionBean);
        if (feedPresenter != null) {
            String followList = JsonUtils.toJsonOrDefault(followLists, "");
            if (!TextUtils.isEmpty(followList)) {
                feedPresenter.toFollowAnchor(followList);
            }
        }
        if (Utils.isHomeAct(getContext())) {
            HomeHSAnnV2.INSTANCE.sendStoryClick("关注主播", listBean.getUserId(), listBean.getLiveType() == 0 ? 0 : 1);
        }
    }

    /**
     * 跳转主播主页或直播间
     */
    @Override
    public void toHomeAndSeedingRoom(StoryFollowBean.ListBean listBean) {
        // A null item does nothing; otherwise the item is routed like toAnchorHomeAndRoom.
        if (listBean == null) return;
        if (listBean.isVideoLive()) {
            toLiveRoom(listBean.getRoomId());
        } else if (listBean.isFossaLive()) {
            toLiveRoom(listBean.getRoomId());
        } else {
            toSelfRoom(listBean.getUserId());
        }
    }

    public void toRefresFragment(boolean autoRefresh) {
        // Cancels the hot subscription, ends any running refresh or load-more, then, when asked,
        // starts an autoRefresh, which calls onRefresh, and scrolls back to the top.
        if (feedPresenter != null) {
            feedPresenter.closeHotDisposable();
        }
        if (mSmartRefreshLayout != null && mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
            // isRefresh is cleared along with the old refresh so a late batch from it is appended
            // rather than replacing the list.
            isRefresh = false;
        }
        if (mAdapter != null && mAdapter.isLoading()) {
            mAdapter.loadMoreComplete();
        }
        if (mSmartRefreshLayout != null && mAdapter != null) {
            if (autoRefresh) {
                mSmartRefreshLayout.setEnableRefresh(true);
                if (mAdapter != null) {
                    if (!mSmartRefreshLayout.isRefreshing()) {
                        mSmartRefreshLayout.autoRefresh();
                        dataRecyclerView.smoothScrollToPosition(0);
                    }
                }

            }
        }
    }

    /**
     * No user id is stored, so the user-based types read 0 as their user id.
     */
    public static StoryFeedFragment newInstance(StoryCreateType type) {
        StoryFeedFragment fragment = new StoryFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STORY_CREATE_TYPE, type.value());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for TALK_DETAILS; initItem reads the talk id only for that type.
     */
    public static StoryFeedFragment newInstance(StoryCreateType type, String talkId) {
        StoryFeedFragment fragment = new StoryFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STORY_CREATE_TYPE, type.value());
        bundle.putString(TalkId, talkId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called at the end of every onRefresh with the feed type, after the presenter has been asked
     * for page one.
     */
    public interface OnRefreshCallback {
        void onRefresh(StoryCreateType type);
    }

    private OnRefreshCallback onRefreshCallback;

    public void setOnRefreshCallback(OnRefreshCallback onRefreshCallback) {
        this.onRefreshCallback = onRefreshCallback;
    }

    public void setRVScrollListener(RecyclerView.OnScrollListener listener) {
        this.mScrollListener = listener;
    }

    /**
     * Gives the hosting activity the talk-details head data, or the error code when the head fails
     * to load.
     */
    public interface TalkDetailsActivityCallBack {
        void headDataCall(TalkDetailsHeadBean headBean);

        void headDataLoadError(int errorCode);
    }

    /**
     * Receives the shared emptyView whenever this fragment installs an empty state on the list.
     */
    public interface EmptyViewShowedListener {
        void onEmptyViewShowed(View emptyView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Tracking hooks are called before the framework methods here and in the lifecycle
        // overrides below.
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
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
