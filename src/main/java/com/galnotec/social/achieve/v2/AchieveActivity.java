/*
 * Shows the achievements screen: a header with level and reward, plus two pages of achievements.
 * onCreate first registers a model for this activity with AchieveModel.init, then builds the
 * views, then asks the presenter for data. Results come back through the IAchieveView callbacks.
 * The header gets the level and the current reward. The first fragment gets every achievement and
 * the second gets those not yet obtained. The order in onCreate matters: without init,
 * AchieveModel.get returns the fallback model, whose page data has success false, so nothing is
 * shown.
 */
package com.galnotec.social.achieve.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.ViewPagerExtKt;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.web.WebActivity;
import com.galnotec.social.achieve.model.LevelBean;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.model.bean.UserAchievements;
import com.galnotec.social.achieve.v2.model.AchieveModel;
import com.galnotec.social.achieve.v2.view.AchieveFragment;
import com.galnotec.social.achieve.v2.view.AchieveHeaderView;
import com.galnotec.social.achieve.view.RewardActivity;
import com.rensano.android.activity.R;

import java.util.Arrays;

@NBSInstrumented
public class AchieveActivity extends Xiu8Activity implements IAchieveView {

    /**
     * Builds an explicit intent with no extras and launches it through ActivityPromoter, so all
     * screen data is loaded after creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AchieveActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    /**
     * Created during field initialisation, so the presenter is attached to this view before
     * onCreate runs.
     */
    private final AchievePresenter mPresenter = new AchievePresenter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Sets this window's decor-view tag and stores a fresh model under it; mPresenter.reqData
        // and the header callbacks all find that model through AchieveModel.get.
        AchieveModel.init(this);
        initView();

        // Runs after initView, so mHeaderView and mFragments exist by the time any callback uses
        // them.
        mPresenter.reqData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        setContentView(R.layout.achieve_activity);

        mHeaderView = findViewById(R.id.mHeaderView);
        // The header hands the chosen RewardBean straight to gainAward, which claims it and then
        // re-reads the current reward for the header.
        mHeaderView.setGainListener(mPresenter::gainAward);
        mHeaderView.setSeeAllClickListener(view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            // Only RESULT_OK makes the header re-read the current reward from this activity's
            // model; any other result leaves the header as it was.
            RewardActivity.start(this, (resultCode, data) -> {
                if (resultCode != RESULT_OK) return;
                onRewardInfo(AchieveModel.get(this).getCurrentReward());
            });
            NBSActionInstrumentation.onClickEventExit();
        });
        mIndicator = findViewById(R.id.mIndicator);
        // The first colour is the normal tab text and the second the selected tab text.
        mIndicator.setTabTextColors(0xFF646991,0xFFFFB136);
        mVp = findViewById(R.id.mPageFragment);
        mIndicator.setupWithViewPager(mVp);
        // Slot 0 holds all achievements and slot 1 those not yet obtained; onAchieveList and
        // refreshError index exactly these two slots.
        mFragments = new AchieveFragment[2];
        mFragments[0] = new AchieveFragment();
        mFragments[1] = new AchieveFragment();

        ViewPagerExtKt.setFragmentPages(mVp, getSupportFragmentManager(), mFragments, Arrays.asList(titleList));
    }

    private TabLayout mIndicator;
    private ViewPager mVp;
    /**
     * Titles map to mFragments by index, so changing either order means changing both.
     */
    private final String[] titleList={"全部","未获得"};
    private AchieveFragment[] mFragments ;
    private AchieveHeaderView mHeaderView;

    @Override
    public void showGainAwardDialog(String msg) {
        mHeaderView.showGainAwardDialog(msg);
    }

    @Override
    public void refreshError() {
        // Both pages end their refresh state on failure, so neither stays in a loading state.
        mFragments[0].onRefreshFinish();
        mFragments[1].onRefreshFinish();
    }

    @Override
    public void onRefresh() {
        mPresenter.reqData();
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public void onRewardInfo(RewardBean rb) {
        // A null reward comes from an empty reward list or the fallback model; the header then
        // keeps whatever it showed before.
        if (rb == null) return;
        mHeaderView.bindRewardInfo(rb);
    }

    @Override
    public void onLevelInfo(LevelBean levelInfo) {
        if (levelInfo == null) return;
        mHeaderView.bindLevelInfo(levelInfo);
    }

    @Override
    public void onAchieveList(UserAchievements achievements) {
        // Only reached after a successful page load, where achievements is built by the model from
        // the list response.
        mFragments[0].setData(achievements.getAllList());
        mFragments[0].onRefreshFinish();
        mFragments[1].setData(achievements.getUnGetList());
        // Only the second page gets an explicit empty view; the first page just receives its list.
        if(DataUtil.isEmpty(achievements.getUnGetList())){
            mFragments[1].showEmptyView();
        }
        mFragments[1].onRefreshFinish();
    }

    @Override
    public void onToolBarRightIcon1Click() {
        super.onToolBarRightIcon1Click();
        // Opens the help page in a web screen, with a fixed title.
        WebActivity.launchWithTitle(this, "帮助中心", UrlHtmlConstants.helpAchievement);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
