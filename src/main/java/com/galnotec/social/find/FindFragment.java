package com.galnotec.social.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.appcompat.ext.view.TabLayoutExtKt;
import com.cq.lib.appcompat.ext.view.ViewPagerExtKt;
import com.cq.lib.huoshan.HsSDK;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.user.lib.FUser;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.maccount.LoginState;
import com.galnotec.social.story.publish.PublishActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.dynamic.bundle.feed.StoryCreateType;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Story page with a hot tab (index 0) and a follow tab (index 1); a red dot on the follow tab
 * marks new notifications.
 */
@NBSInstrumented
public class FindFragment extends Fragment implements IFindFragmentView, StoryFeedFragment.OnRefreshCallback {
    public FindFragmentPresenter presenter;

    public StoryFeedFragment hotFragment;
    public StoryFeedFragment followFragment;

    public ImageView redPoint;
    public ViewPager2 viewPager;
    public int currentTab = 0;

    public Xiu8ToolBar toolBar;

    public FindFragment() {
        super(R.layout.find_fragment);
    }

    private void initViews(View view) {
        presenter = new FindFragmentPresenter();
        // The presenter is attached and starts fetching the notification count before redPoint is
        // looked up; showRedPoint checks for null in case the count arrives first.
        presenter.onAttach(this);
        presenter.onViewCreate();
        redPoint = view.findViewById(R.id.img_red_point);
        redPoint.setVisibility(View.INVISIBLE);
        hotFragment =
            StoryFeedFragment.newInstance(StoryCreateType.HOT);
        followFragment =
            StoryFeedFragment.newInstance(StoryCreateType.FOLLOW);
        followFragment.setOnRefreshCallback(this);

        viewPager = view.findViewById(R.id.home_viewpager);
        ViewPagerExtKt.registerOnPageSelected(viewPager,this::onTabSelected);
        TabLayout indicator = view.findViewById(R.id.home_indicator);
        TabLayoutExtKt.addBoldTextListener(indicator);
        List<Fragment> list = new ArrayList<>(2);
        list.add(hotFragment);
        list.add(followFragment);
        // List order fixes the tab indices: 0 is hot, 1 is follow, matching the titles and
        // onTabSelected.
        ViewPagerExtKt.setFragmentChildren(viewPager, this, list);
        ViewPagerExtKt.attachTabLayout(viewPager, indicator, Arrays.asList("热门", "关注"));
        toolBar = view.findViewById(R.id.mXiu8ToolBar);
        View tvPublish = toolBar.findViewById(R.id.mPublishTv);
        // The publish button is shown only when the user can publish; onResume checks again.
        ViewKt.setVisible(tvPublish, FUser.INSTANCE.canPublish());
        SafeClickExtKt.setSafeClickListener(tvPublish,this::onPublishClick);
        toolBar.setOnItemClickListener(this::onToolbarItemClick);

        // Applies a tab requested through selectTab before the view existed.
        viewPager.setCurrentItem(currentTab);
    }

    private void openPublishPage() {
        Intent intent = new Intent(getActivity(), PublishActivity.class);
        // Request code 98 must match the check in onActivityResult.
        ActivityPromoter.startActivityForResult(this, intent, 98);
    }

    /**
     * Selecting a tab refreshes that feed; opening the follow tab also hides the red dot.
     */
    private Unit onTabSelected(Integer position) {
        if (position == 0) {
            hotFragment.toRefresFragment(true);
            StoryHSAnn.twitterTabClick("热门");
        } else {
            followFragment.toRefresFragment(true);
            StoryHSAnn.twitterTabClick("关注");
            redPoint.setVisibility(View.INVISIBLE);
            if (Utils.isHomeAct(getContext())) {
                HomeHSAnnV2.INSTANCE.sendStoryClick("关注Table", 0L, 0);
            }
        }
        return null;
    }

    private void onPublishClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        openPublishPage();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onToolbarItemClick(int index) {
        // Index 100 closes the hosting activity; other indices do nothing.
        if (index == 100) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void showRedPoint(int count) {
        if (count > 0) {
            if (redPoint != null) {
                redPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only 0 and 1 are accepted. Without a ViewPager the index is saved and applied in initViews.
     */
    public void selectTab(int index) {
        if (index >= 2 || index <= -1) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        } else {
            currentTab = index;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 从发布页返回后刷新热门数据
            if (requestCode == 98) {
                if (hotFragment != null) {
                    hotFragment.toRefresFragment(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the notification timer together with the view, so the presenter does not keep
        // updating a view that is gone.
        presenter.stopTimer();
    }

    @Override
    public void onRefresh(StoryCreateType type) {
        if (type == StoryCreateType.FOLLOW && redPoint != null) {
            redPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
        HsSDK.trackEvent("TwitterVisit", new JSONObject());
        //处理登录后返回数据重新加载数据的问题
        if (LoginState.tryConsume("HomeStory")) {
            if (hotFragment != null) hotFragment.toRefresFragment(true);
            if (followFragment != null) followFragment.toRefresFragment(true);
        }
        // Refreshed on each resume because publishing permission can change while the page is
        // hidden.
        View tvPublish = toolBar.findViewById(R.id.mPublishTv);
        ViewKt.setVisible(tvPublish, FUser.INSTANCE.canPublish());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called before the views are built, so an earlier login flag does not cause a refresh on
        // the first resume.
        LoginState.disable("HomeStory");
        initViews(view);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
