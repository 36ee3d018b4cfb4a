/*
 * Bottom sheet dialog that shows a room's contribution rankings as tabbed lists. After its view is
 * created it attaches the shared presenter and asks the server for a hide flag. Only then does it
 * build either a single day tab or day, week and month tabs, each a ContributionFragment with rank
 * type 1, 7 or 30. User actions from every list come back through one listener that forwards them
 * to the presenter. The presenter's results come back through IRoomRankView, where FragmentData
 * turns the rank type into the matching fragment, so fragmentData is null until the settings
 * request finishes.
 */
package com.galnotec.live.rank.roomrank.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.TabLayoutExtKt;
import com.cq.lib.appcompat.ext.view.ViewPagerExtKt;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq2.room.lib.FRoom;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorraro.base.RoomSizeConstants;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.dialog.FWboDialogParent;
import com.galnotec.live.rank.roomrank.presenter.RoomRankPresenter;
import com.rensano.android.activity.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 房间内贡献榜
 */
@NBSInstrumented
public class RoomRankDialog extends FWboDialogParent implements IRoomRankView {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public long broadcastId;
    public int currentTab;
    /**
     * Static, so every instance shares it and it holds the value read by the most recently created
     * dialog.
     */
    public static int fromType;
    public int liveType;
    public long roomId;
    public String hostNick;
    public final RoomRankPresenter presenter = new RoomRankPresenter();

    /**
     * Replaces any dialog already shown under the same tag, then commits synchronously so the new
     * dialog is attached when this returns. A fromType of -1 is stored as 1.
     */
    public static void show(@NonNull FragmentActivity activity, long broadcastId, long roomId, String hostNick, int fromType, int liveType) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dismissExisting(activity);

        if (fromType == -1) {
            fromType = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("broadcastId", broadcastId);
        bundle.putLong("roomId", roomId);
        bundle.putInt("fromType", fromType);
        bundle.putInt("liveType", liveType);
        bundle.putString("hostnick", hostNick);

        RoomRankDialog dialog = new RoomRankDialog();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "RoomRankDialog");
        fragmentManager.executePendingTransactions();
    }

    public FragmentData fragmentData;
    /**
     * Shared by all tab fragments. Each call carries the list's rank type through to the
     * presenter, and loadRankData also passes this dialog's broadcast id.
     */
    public IContributionView.OnScrollAndItemClickListener listener = new IContributionView.OnScrollAndItemClickListener() {
        @Override
        public void loadRankData(int type) {
            presenter.dispatchCountChanged(type, broadcastId);
        }

        @Override
        public void onRefresh(int type) {
            presenter.refresh(requireContext(), type);
        }

        @Override
        public void onLoadMore(int type) {
            presenter.loadMore(type);
        }

        @Override
        public void onUserClick(long userId) {
            presenter.openUserPage(getContext(), userId);
        }
    };

    public static void dismissExisting(@NonNull FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("RoomRankDialog");
        // Executing pending transactions right away removes the old dialog before a new one is
        // added under the same tag.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void setWindowBackground(WindowManager.LayoutParams params, Window window, boolean hasDimAmount) {
        // Dimming is forced on whatever the caller passed. The sheet spans the full width, sits at
        // the bottom and takes the available height computed for the room.
        super.setWindowBackground(params, window, true);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = RoomSizeConstants.getAvailableHeight(requireContext());
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        // Without arguments the fields keep their current values; missing keys fall back to the
        // defaults given here.
        if (arguments != null) {
            broadcastId = arguments.getLong("broadcastId", 0);
            roomId = arguments.getLong("roomId", 0);
            fromType = arguments.getInt("fromType", 1);
            liveType = arguments.getInt("liveType", 0);
            hostNick = arguments.getString("hostnick");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.layout_roomrank, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the tabs exist, so the presenter can reach this view once the fragments
        // built on success begin refreshing.
        presenter.onAttach(this);
        requestSettingInfo()
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hidden) {
                        initViews(view, hidden);
                        applyTabLayout(hidden);
                    }
                });
    }

    public final Observable<Boolean> requestSettingInfo() {
        // Sends the XiuMap.login() parameters plus the room id taken from FRoom, not the roomId
        // field. The hide value maps to true only when it equals 1, so 0 or any other number gives
        // false. A failed request also yields false, which leads to the full three-tab layout.
        return XOk.get(UrlDomainConstants.getApi("money/rank/roomConsume/setting/info"))
                .addXiu(XiuMap.login()
                        .put("roomId", FRoom.INSTANCE.getRoomId() + ""))
                .asCusResultParser(Integer.class, "hide")
                .map(integer -> 1 == integer)
                .onErrorReturn(throwable -> false);
    }

    public final void applyTabLayout(boolean subscriberFlag) {
        // Listeners are set before the fragments are paged in, because each fragment only hands
        // its listener to its view when that view is built.
        final ContributionFragment[] fragments = fragmentData.fragments;
        for (ContributionFragment fragment : fragments) {
            fragment.setListener(listener);
        }
        TabLayoutExtKt.addBoldTextListener(tabLayout);
        ViewPagerExtKt.setFragmentPages(viewPager, getChildFragmentManager(), fragments, fragmentData.tabTitles);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        ViewPagerExtKt.addOnPageSelectedListener(viewPager, this::onTabSelected);

        // With the single day tab the strip scrolls and is inset 35dp from the left; otherwise the
        // tabs share the width with no padding.
        if (subscriberFlag) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setPadding(AppExtKt.dipToPx(tabLayout.getContext(), 35), 0, 0, 0);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Remembers the page and reports a click event named for day, week or month by position; any
     * other position only updates currentTab. The returned null is used where the Kotlin listener
     * expects Unit.
     */
    public final Unit onTabSelected(Integer position) {
        currentTab = position;
        switch (position) {
            case 0:
                RoomHSAnn.reportRoomClick("直播间真爱日榜点击");
                RoomHSAnn.reportMoreClick("直播间真爱日榜点击");
                break;
            case 1:
                RoomHSAnn.reportRoomClick("直播间真爱周榜点击");
                RoomHSAnn.reportMoreClick("直播间真爱周榜点击");
                break;
            case 2:
                RoomHSAnn.reportRoomClick("直播间真爱月榜点击");
                RoomHSAnn.reportMoreClick("直播间真爱月榜点击");
                break;
        }
        return null;
    }

    public final void initViews(@NonNull View view, boolean subscriberFlag) {
        viewPager = view.findViewById(R.id.roomRank_pageFragment);
        tabLayout = view.findViewById(R.id.room_rank_tablayout);
        fragmentData = buildFragmentData(subscriberFlag);
    }

    public final FragmentData buildFragmentData(boolean subscriberFlag) {
        final FragmentData result = new FragmentData();
        // tabTitles, fragments and tabValues must stay in the same order, since FragmentData finds
        // a fragment by the index of its rank type in tabValues.
        if (subscriberFlag) {
            final List tabTitles = new ArrayList<>();
            final List tabValues = new ArrayList<>();
            tabTitles.add("本日");
            final ContributionFragment[] fragments = new ContributionFragment[]{
                    ContributionFragment.newInstance(1, presenter)};
            tabValues.add(1);
            result.fragments = fragments;
            result.tabTitles = tabTitles;
            result.tabValues = tabValues;
        } else {
            final List tabTitles = new ArrayList<>();
            final List tabValues = new ArrayList<>();
            tabTitles.add("本日");
            tabTitles.add("本周");
            tabTitles.add("本月");
            final ContributionFragment[] fragments = new ContributionFragment[]{
                    ContributionFragment.newInstance(1, presenter),
                    ContributionFragment.newInstance(7, presenter),
                    ContributionFragment.newInstance(30, presenter)};
            tabValues.add(1);
            tabValues.add(7);
            tabValues.add(30);
            result.fragments = fragments;
            result.tabTitles = tabTitles;
            result.tabValues = tabValues;
        }
        return result;
    }

    @Override
    public long getBroadcastId() {
        return broadcastId;
    }

    @Override
    public int getFromType() {
        return fromType;
    }

    @Override
    public int getLiveType() {
        return liveType;
    }

    /**
     * Every list callback below looks up its fragment by rank type, so fragmentData must already
     * be built.
     */
    @Override
    public void setFirstData(List dataList, int rankType) {
        FragmentData.getFragment(fragmentData, rankType).setFirstData(dataList);
    }

    @Override
    public void hideEmptyView(int rankType) {
        FragmentData.getFragment(fragmentData, rankType).hideEmptyView();
    }

    @Override
    public void showEmptyView(int rankType, int errorType) {
        FragmentData.getFragment(fragmentData, rankType).showEmptyView(errorType);
    }

    @Override
    public void finishLoadMore(int rankType) {
        FragmentData.getFragment(fragmentData, rankType).finishLoadMore();
    }

    @Override
    public void finishRefresh(int rankType) {
        FragmentData.getFragment(fragmentData, rankType).finishRefresh();
    }

    @Override
    public void setMoreData(List dataList, int rankType) {
        FragmentData.getFragment(fragmentData, rankType).setMoreData(dataList);
    }

    public static class FragmentData {
        public List tabTitles;
        public ContributionFragment[] fragments;
        public List tabValues;

        public final ContributionFragment getFragmentAt(int type) {
            // Maps a rank type to its page. For example, type 7 in the three-tab layout has index
            // 1 in [1, 7, 30], which gives the week fragment. The one-tab layout holds only type
            // 1, and any absent type gives index -1, so the array access throws.
            return fragments[tabValues.indexOf(type)];
        }

        public static ContributionFragment getFragment(FragmentData self, int type) {
            return self.getFragmentAt(type);
        }
    }

    @Override
    public void dismiss() {
        // Skips the call when the dialog is not attached to a fragment manager.
        if(isAdded()){
            super.dismiss();
        }
    }

    @Override
    public void onResume() {
        // The NBS begin and end calls bracket the lifecycle step for instrumentation.
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
