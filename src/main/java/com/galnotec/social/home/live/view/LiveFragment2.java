/*
 * Shows the home live-room list as a two-column grid and routes taps from it to rooms, search and
 * the followed-live list. onViewCreated attaches LivePresenter2, builds the multi-type Adapter and
 * then calls loadFirstPage, so the adapter exists before any presenter callback arrives. The
 * presenter answers through the ILiveView2 methods here: showLiveList replaces the data,
 * showBanners appends a page, and showLoading and showEmpty end a refresh or a failed page.
 * Pull-to-refresh reloads the first page, while paging goes through the adapter's load-more
 * listener to presenter.loadHotList. The PK row and the tap handlers also send analytics events.
 */
package com.galnotec.social.home.live.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq.wobo.level.LvSVGADrawable;
import com.cq2.app.CommonHSAnn;
import com.cq2.app.HomeHSAnn;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.headstar.LiveHeadStarView;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.main.HotBean;
import com.galnotec.live.search2.view.SearchActivity2;
import com.galnotec.maccount.LoginState;
import com.galnotec.noticehelper.view.HomeAutoNotice;
import com.galnotec.social.home.live.bean.LiveItemBean;
import com.galnotec.social.home.live.bean.LivePKBean;
import com.galnotec.social.home.live.presenter.LivePresenter2;
import com.galnotec.social.home.live.recalluser.ReCallUserPresenter;
import com.galnotec.social.home.liveattention.LiveAttentionActivity;
import com.rensano.android.activity.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONObject;

@NBSInstrumented
public class LiveFragment2 extends Fragment implements ILiveView2 {
    /**
     * Owned by this fragment; attached in onViewCreated, and its scheduled work is cancelled in
     * onDestroyView.
     */
    public final LivePresenter2 presenter = new LivePresenter2();
    /**
     * Shows its recall view inside rootLayout, using the position that HomeRecallUserProvider
     * supplies.
     */
    public final ReCallUserPresenter recallUserPresenter = new ReCallUserPresenter(new HomeRecallUserProvider());

    public SmartRefreshLayout refreshLayout;
    public DataExplaintionView noDataView;
    public Adapter adapter;
    public View attentionTip;
    public RelativeLayout rootLayout;

    /**
     * Ends the adapter's current load-more request as failed, so the footer shows the failed state
     * instead of spinning.
     */
    @Override
    public void showEmpty() {
        adapter.loadMoreFail();
    }

    /**
     * When both lists are empty the user only gets a toast and no screen opens. Otherwise the
     * attention tip is hidden and both lists are passed to LiveAttentionActivity.
     */
    @Override
    public void showBannerAndLiveList(List bannerList, List liveList) {
        if (DataUtil.isEmpty(bannerList) && DataUtil.isEmpty(liveList)) {
            ToastUtils.showIgnoringTokenError("你关注的直播没有开播哦~去看看别人吧");
            return;
        }
        attentionTip.setVisibility(View.INVISIBLE);
        openAttentionList(DataUtil.toList(bannerList), (Serializable) liveList);
    }

    public LiveFragment2() {
        super(R.layout.live_fragment_layout_2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the presenter's scheduled tasks, such as the poll started in onViewCreated, so
        // they stop calling back into a view whose widgets are gone.
        presenter.cancelScheduledTasks();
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
        // Runs on every resume, not just the first one.
        recallUserPresenter.loadRecallUser();
        HsSDK.trackEvent("IndexVisit", new JSONObject());
        // onViewCreated disables the "HomeLive" state. When tryConsume later returns true, the
        // list auto-refreshes once, unless a refresh is already running so two loads don't
        // overlap.
        if (LoginState.tryConsume("HomeLive")) {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(LiveFragment2.this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called before the first load, so a state left from before this view existed does not
        // trigger a second refresh in onResume.
        LoginState.disable("HomeLive");
        presenter.onAttach(this);
        rootLayout = view.findViewById(R.id.live_root);
        refreshLayout = view.findViewById(R.id.mRefreshLayout);
        noDataView = view.findViewById(R.id.family_live_no_date);
        attentionTip = view.findViewById(R.id.live_attention_tip);

        // 初始化刷新控件
        refreshLayout.setEnableLoadMore(false);
        // The layout's own load-more stays off because paging is done by the adapter footer. A
        // finish duration of 0 closes the header as soon as finishRefresh is called.
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()).setFinishDuration(0));
        refreshLayout.setOnRefreshListener(layout -> LiveFragment2.this.loadFirstPage());

        final RecyclerView recyclerView = view.findViewById(R.id.family_live_recycler_view);
        // Two columns. getSpanSize makes every non-room row fill both columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new Item());

        adapter = new Adapter();
        adapter.setSpanSizeLookup(LiveFragment2.this::getSpanSize);
        // Scrolling to the footer asks the presenter for the next hot-list page. Its answer
        // arrives through showBanners or showEmpty.
        adapter.setOnLoadMoreListener(presenter::loadHotList, recyclerView);
        adapter.setOnItemClickListener(LiveFragment2.this::onItemClick);
        adapter.setOnItemChildClickListener(LiveFragment2.this::onItemChildClick);
        recyclerView.setAdapter(adapter);


        // One listener serves the empty view and all the search and attention buttons, and it
        // tells them apart by view id.
        final OnMulitClickListener onMulitClick = new OnMulitClickListener();
        noDataView.setOnClickListener(onMulitClick);
        view.findViewById(R.id.family_live_search).setOnClickListener(onMulitClick);
        view.findViewById(R.id.live_attention).setOnClickListener(onMulitClick);
        view.findViewById(R.id.img_search).setOnClickListener(onMulitClick);
        view.findViewById(R.id.view_search_bg).setOnClickListener(onMulitClick);

        // 关注是否有新的直播
        presenter.pollAttentionCount();
        // Must come after the adapter is created, because loadFirstPage calls
        // adapter.setEnableLoadMore.
        loadFirstPage();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Puts a 4dp gap on every side of each laid-out child whose adapter position and item are
     * valid.
     */
    public static class Item extends RecyclerView.ItemDecoration {
        public final int itemSpace = AppExtKt.dipToPx(AppExtKt.appContext, 4.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int childAdapterPosition = parent.getChildAdapterPosition(view);
            // A negative position means the view is not bound to an adapter item, for example
            // while it is being removed, so it gets no offset.
            if (childAdapterPosition < 0) {
                return;
            }
            final Adapter adapter = (Adapter) parent.getAdapter();
            if (adapter == null) {
                return;
            }
            // If the list is empty or the item can't be found, the offsets are left as they were.
            final LiveItemBean firstItem = adapter.getItem(0);
            if (firstItem == null) {
                return;
            }
            final LiveItemBean childItem = adapter.getItem(childAdapterPosition);
            if (childItem == null) {
                return;
            }
            outRect.set(itemSpace, itemSpace, itemSpace, itemSpace);
        }
    }

    /**
     * Each LiveItemBean chooses one of five layouts by its item type: header, banner strip, single
     * room, login prompt, or PK pair.
     */
    @NBSInstrumented
    public static class Adapter extends BaseMultiItemQuickAdapter<LiveItemBean, BaseViewHolder> {

        public Adapter() {
            // Starts with an empty mutable list. Data only arrives through replaceData and
            // addData.
            super(new ArrayList<>());
            addItemType(TYPE_HEADER, R.layout.home_live_rv_header);
            addItemType(TYPE_BANNER, R.layout.home_live_rv_banner);
            addItemType(TYPE_ROOM, R.layout.home_live_rv_item);
            addItemType(TYPE_LOGIN, R.layout.home_live_rv_login);
            addItemType(TYPE_ROOM_PK, R.layout.home_live_rv_item_pk);
        }

        @Override
        public void convert(BaseViewHolder helper, LiveItemBean item) {
            switch (helper.getItemViewType()) {
                // Header row: the notice switcher gets the live and star lists, and the star view
                // gets the banner list.
                case TYPE_HEADER: {
                    ((HomeAutoNotice) helper.getView(R.id.auto_switcher)).setData(item.getLiveList(), item.getStarList());
                    ((LiveHeadStarView) helper.getView(R.id.starView)).setData(item.getBannerList());
                    break;
                }
                case TYPE_BANNER: {
                    ((LiveBannerView) helper.getView(R.id.mLiveBannerView)).setBannerList(item.getAttentionList());
                    break;
                }
                case TYPE_ROOM: {
                    final LiveItemView liveItemView = (LiveItemView) helper.getView(R.id.mLiveItemView);
                    final HotBean hotBean = item.getHotBean();
                    liveItemView.setHotData(hotBean);
                    helper.setText(R.id.mRoomNameTv, hotBean.getNick());
                    break;
                }
                case TYPE_ROOM_PK: {
                    final LivePKBean pkBean = item.getPkBean();
                    // A PK row without a PK bean is left unbound and keeps whatever its recycled
                    // views last showed.
                    if (pkBean == null) {
                        return;
                    }
                    // Registers both avatars as child clicks, which onItemChildClick turns into
                    // entering the red or blue room.
                    helper.addOnClickListener(R.id.img_avatar_left, R.id.img_avatar_right);
                    // Avatar images load only when a URL is present, so a missing side keeps its
                    // previous image.
                    if (pkBean.getRedAvatar() != null) {
                        ImageLoader.getInstance().load(pkBean.getRedAvatar(), ((ImageView) helper.getView(R.id.img_avatar_left)));
                    }
                    if (pkBean.getBlueAvatar() != null) {
                        ImageLoader.getInstance().load(pkBean.getBlueAvatar(), ((ImageView) helper.getView(R.id.img_avatar_right)));
                    }

                    helper.setVisible(R.id.tv_pk_number_left, pkBean.showLeftPK());
                    helper.setVisible(R.id.tv_pk_number_right, pkBean.showRightPK());
                    helper.setVisible(R.id.img_live_winning_left, pkBean.showLeftPK());
                    helper.setVisible(R.id.img_live_winning_right, pkBean.showRightPK());
                    helper.setText(R.id.tv_pk_number_left, pkBean.pkWinNumberLeft());
                    helper.setText(R.id.tv_pk_number_right, pkBean.pkWinNumberRight());
                    helper.setText(R.id.tv_profit_left, "" + pkBean.getRedProfit());
                    helper.setText(R.id.tv_profit_left, "" + pkBean.getRedProfit());
                    helper.setText(R.id.tv_profit_right, "" + pkBean.getBlueProfit());
                    helper.setText(R.id.tv_nick_left, pkBean.getRedNick());
                    helper.setText(R.id.tv_nick_right, pkBean.getBlueNick());
                    ImageLoader.getInstance().load(ImageConfig.create(helper.getView(R.id.img_pk_icon), pkBean.getRoomPKPanel(), ImageOptions.create(0)));

                    // The red share of the combined profit is rounded up to a whole percent.
                    // Example: red 1 and blue 2 gives 33.33, plus 0.99999999999 is 34.33, floored
                    // to 34. Zero total profit gives an even 50.
                    long pkMax = pkBean.getRedProfit() + pkBean.getBlueProfit();
                    int red_rage = pkMax == 0 ? 50 : (int) Math.floor(pkBean.getRedProfit() * 100.0 / (pkMax * 1.0) + 0.99999999999);
                    ProgressBar progressBar = helper.getView(R.id.mProgressBar);

                    float width = (float) (AppExtKt.getScreenWidth(mContext) - AppExtKt.dipToPx(mContext, 78));
                    // Maps the 0–100 red share onto roughly 7–93, so neither side's bar ever fully
                    // disappears. A share of 0 gives about 7 and a share of 100 about 93.
                    int progress = (int) (100.0f * (0.07f + ((float) red_rage / 100.0f) * 0.86f));

                    progressBar.setProgress(progress);
                    View mAnimationView = helper.getView(R.id.mAnimationView);
                    // Moves the animation view from the row's centre to the boundary between the
                    // bars. Here width is the screen width minus 78dp, and progress 50 gives an
                    // offset of 0.
                    mAnimationView.setTranslationX(width * 0.01f * progress - width / 2.0f);

                    SVGAImageView svgaL = helper.getView(R.id.left);
                    svgaL.setImageDrawable(new LvSVGADrawable("pk/progress/pk_jiantou1.svga", AppExtKt.dipToPx(mContext, 313), AppExtKt.dipToPx(mContext, 11)));

                    SVGAImageView svgaR = helper.getView(R.id.right);
                    svgaR.setImageDrawable(new LvSVGADrawable("pk/progress/pk_jiantou2.svga", AppExtKt.dipToPx(mContext, 313), AppExtKt.dipToPx(mContext, 11)));

                    SVGAImageView svgaC = helper.getView(R.id.center);
                    svgaC.setImageDrawable(new LvSVGADrawable("pk/progress/pk_shandian.svga", AppExtKt.dipToPx(mContext, 93), AppExtKt.dipToPx(mContext, 11)));

                    // Animations start only if they are not already playing, so rebinding a
                    // recycled row does not restart them.
                    if (!svgaL.isAnimating()) {
                        svgaL.startAnimation();
                    }
                    if (!svgaR.isAnimating()) {
                        svgaR.startAnimation();
                    }
                    if (!svgaC.isAnimating()) {
                        svgaC.startAnimation();
                    }
                    break;
                }
                case TYPE_LOGIN: {
                    // The login row's button goes through onLoginClick, which runs the guest-login
                    // check.
                    helper.getView(R.id.btn_click).setOnClickListener(this::onLoginClick);
                }
            }
        }

        private final static int TYPE_HEADER = 0;
        private final static int TYPE_ROOM = 1;
        private final static int TYPE_BANNER = 2;
        private final static int TYPE_LOGIN = 3;
        private final static int TYPE_ROOM_PK = 4;

        /**
         * Counts every item except the non-hot ones among the first 15. Example: 20 items whose
         * first two are non-hot gives 18. The presenter uses this count to decide whether another
         * page can load.
         */
        public int getRoomCount() {
            int realItemSize = 0;
            for (int i = 0, size = Math.min(15, mData.size()); i < size; i++) {
                if (!mData.get(i).isHot()) {
                    realItemSize++;
                }
            }
            return mData.size() - realItemSize;
        }

        /**
         * The Tracker and NBS calls wrap the real action, GuestModel.checkGuestLogin, with enter
         * and exit events.
         */
        public final void onLoginClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            GuestModel.checkGuestLogin(mContext);
            NBSActionInstrumentation.onClickEventExit();
        }


        @Override
        public View getItemView(int layoutResId, ViewGroup parent) {
            View view = super.getItemView(layoutResId, parent);
            // Only the library's load-more footer is changed. Its end view's first child gets the
            // "no more rooms" text, and if that layout doesn't match, the exception is swallowed
            // and the default text stays.
            if (layoutResId == R.layout.brvah_quick_view_load_more) {
                try {
                    ((TextView) ((ViewGroup) view.findViewById(R.id.load_more_load_end_view)).getChildAt(0)).setText("暂无更多房间");
                } catch (Exception e) {
                }
            }
            return view;
        }
    }

    /**
     * Only hot items with a HotBean open a room. Header, banner, login and PK rows are ignored
     * here.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final LiveItemBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        final HotBean hotBean;
        if (!item.isHot() || (hotBean = item.getHotBean()) == null) {
            return;
        }

        // 防重复点击
        if (SafeClickExtKt.isRapidClick(refreshLayout)) return;

        reportRoomEnter(hotBean, position);
        HomeHSAnnV2.INSTANCE.sendIndexClick("主播列表", hotBean.getBroadId());
        RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("首页", "主播列表"));
        // Opens the room with source code 12. onItemChildClick uses startRoom without a source.
        StartRoomPresenter.startRoomWithSource(getActivity(), hotBean.getRoomId(), 12);
    }


    /**
     * The attention tip is visible only while the presenter reports a refresh in progress.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        attentionTip.setVisibility(isRefreshing ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showLiveList(List liveList) {
        adapter.replaceData(liveList);
        refreshLayout.finishRefresh();
        // Guests never get paging. Other users get load-more turned back on, after loadFirstPage
        // turned it off.
        if (!GuestModel.isGuest()) {
            adapter.setEnableLoadMore(true);
        }
        // If the presenter says no further page can follow the current room count, the footer goes
        // straight to its end state.
        if (!presenter.canLoadPage(adapter.getRoomCount())) {
            adapter.loadMoreEnd();
        }
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void showBanners(List bannerList) {
        // Appends a loaded page to the end of the list, then either re-arms load-more or marks the
        // end.
        adapter.addData(bannerList);
        if (this.presenter.canLoadPage(adapter.getRoomCount())) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.finishRefresh();
        // The no-data view appears only when there is nothing to show. It is made clickable so a
        // tap in OnMulitClickListener can retry.
        if (adapter.getData().isEmpty()) {
            noDataView.setClickable(true);
            noDataView.setShowType(1);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开所有关注列表
     */
    public final void openAttentionList(List attentionList, Serializable recommendList) {
        Intent intent = new Intent(getContext(), LiveAttentionActivity.class);
        // The list is cast to Serializable for the extra, so the caller must pass a serializable
        // list.
        intent.putExtra("LiveAttention", (Serializable) attentionList);
        intent.putExtra("Recommend", recommendList);
        // NEW_TASK lets the intent start even if the fragment's context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Activity activity = getActivity();
        // The slide animation is applied only while the fragment is attached to an activity.
        if (activity != null) {
            activity.overridePendingTransition(R.anim.live_attention_in_anim, R.anim.live_attention_out_anim);
        }
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final LiveItemBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        final LivePKBean bean = item.getPkBean();
        if (bean == null) {
            return;
        }
        // The tapped avatar picks the side. Left is red, right is blue, and any other child view
        // is ignored.
        long roomId, broadId;
        if (view.getId() == R.id.img_avatar_left) {
            roomId = bean.getRedRoomId();
            broadId = bean.getRedBroadId();
        } else if (view.getId() == R.id.img_avatar_right) {
            roomId = bean.getBlueRoomId();
            broadId = bean.getBlueBroadId();
        } else {
            return;
        }

        // Turns the zero-based PK index into a two-digit rank. Index 0 gives "01", 8 gives "09",
        // and 9 gives "10".
        String indexStr = bean.indexInPkList < 9 ? "0" + (bean.indexInPkList + 1) : "" + (bean.indexInPkList + 1);
        HomeHSAnn.reportPanelClick(HomeHSAnn.Panel.INDEX_PKROOM_AREA, indexStr, roomId);
        HomeHSAnnV2.INSTANCE.sendIndexClick("主播列表", broadId);
        RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("首页", "主播列表"));
        StartRoomPresenter.startRoom(view.getContext(), roomId);
    }

    /**
     * 获取首页数据
     */
    private void loadFirstPage() {
        // Load-more stays off during a first-page load. showLiveList turns it back on for
        // non-guests.
        adapter.setEnableLoadMore(false);
        presenter.loadHomePage();
    }

    /**
     * Every return path calls onClickEventExit, so each enter event has a matching exit.
     */
    @NBSInstrumented
    public class OnMulitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // 防重复点击
            if (SafeClickExtKt.isRapidClick(v)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            int id = v.getId();
            // Retrying from the no-data view reloads and then makes the view unclickable until
            // showLoading shows it again.
            if (id == R.id.family_live_no_date) {
                loadFirstPage();
                noDataView.setClickable(false);
                noDataView.setShowType(0);
            } else if (id == R.id.family_live_search || id == R.id.img_search || id == R.id.view_search_bg) {
                HomeHSAnn.reportClick("搜索按钮点击");
                HomeHSAnnV2.INSTANCE.sendIndexClick("搜索", 0L);
                // When triggerGuestLogin returns true, the guest-login flow has taken over and the
                // search screen is not opened.
                if (GuestModel.triggerGuestLogin(v.getContext(), "搜索")) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                SearchActivity2.start(getActivity());
            } else if (id == R.id.live_attention) {
                CommonHSAnn.reportPanelClick(CommonHSAnn.Panel.FUNCTION_AREA, "02-关注");
                HomeHSAnnV2.INSTANCE.sendIndexClick("消息", 0);
                if (GuestModel.triggerGuestLogin(v.getContext(), "关注列表")) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The presenter loads the followed and recommended lists and passes them back
                // through showBannerAndLiveList.
                presenter.loadAttentionRecommend();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * A null item takes one column, a room tile takes one column, and every other row type takes
     * both.
     */
    public final int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        LiveItemBean item = adapter.getItem(position);
        if (item != null && item.getItemType() != Adapter.TYPE_ROOM) {
            return 2;
        }
        return 1;
    }

    /**
     * Skips one leading non-hot row when numbering. The first four rooms go to the top-room panel,
     * e.g. position 1 after a header gives "01-进入直播间". Later rooms go to the hot-room panel and
     * are numbered from the raw position, so position 9 gives "10".
     */
    public final void reportRoomEnter(HotBean bean, int position) {
        LiveItemBean firstItem = adapter.getItem(0);
        int top = 0;
        if (firstItem != null && !firstItem.isHot()) {
            top = 1;
        }
        int index = position - top;
        if (index < 4) {
            String indexStr = "0" + (index + 1);
            HomeHSAnn.reportPanelClick(HomeHSAnn.Panel.INDEX_TOPROOM_AREA, indexStr + "-进入直播间", bean.getRoomId());
        } else {
            String indexStr = position < 9 ? "0" + (position + 1) : "" + (position + 1);
            HomeHSAnn.reportPanelClick(HomeHSAnn.Panel.INDEX_HOTROOM_AREA, indexStr, bean.getRoomId());
        }
    }

    /**
     * Pins the recall view to the bottom-left of rootLayout, 11dp from the left and 50dp from the
     * bottom.
     */
    public class HomeRecallUserProvider implements ReCallUserPresenter.RecallUserProvider {
        @Override
        public ViewGroup getContainer() {
            return rootLayout;
        }

        @Override
        public ViewGroup.LayoutParams getParams() {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.leftMargin = AppExtKt.dipToPx(AppExtKt.appContext, 11.0F);
            param.bottomMargin = AppExtKt.dipToPx(AppExtKt.appContext, 50.0F);
            return param;
        }
    }
}
