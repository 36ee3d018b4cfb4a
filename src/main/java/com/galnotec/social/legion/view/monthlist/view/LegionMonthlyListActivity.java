/*
 * Screen with two tabs, each showing a LegionMonthFragment in a ViewPager, plus a rule text under
 * them. onCreate sets the layout and calls initView, which wires the toolbar, the two tab headers
 * and the page listener, starts the rule fetch and finally builds the pager. The left header, page
 * 0 and month index 0 form the now-month tab; the right header, page 1 and index 1 form the
 * last-month tab. Tab styling is kept in step from two sides: a header tap calls selectTab and
 * moves the pager, and a swipe reaches onPageSelected, which calls selectTab.
 */
package com.galnotec.social.legion.view.monthlist.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.social.legion.view.monthlist.presenter.LegionMonthlyListPresenter;
import com.rensano.android.activity.R;

import java.util.ArrayList;

@NBSInstrumented
public class LegionMonthlyListActivity extends Xiu8Activity implements ILegionMonthlyListActivity, Xiu8ToolBar.OnItemClickListener,
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView nowMonthText;
    private TextView lastMonthText;

    private View lastMonthBottom;
    private View nowMonthBottom;

    private ViewPager monthPager;

    /**
     * The same list is shared with the pager adapter, whose constructor writes this field again.
     */
    private ArrayList<Fragment> fragments;
    private TextView ruleText;

    private LegionMonthListPagerAdapter pagerAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LegionMonthlyListActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    private void initView() {
        Xiu8ToolBar toolBar = (Xiu8ToolBar) findViewById(R.id.mXiu8ToolBar);
        // Toolbar item taps come back to onItemClick.
        toolBar.setOnItemClickListener(this);
        this.nowMonthText = (TextView) findViewById(R.id.text_now_month);
        this.lastMonthText = (TextView) findViewById(R.id.text_last_month);
        this.lastMonthBottom = findViewById(R.id.view_last_month_bottom);
        this.nowMonthBottom = findViewById(R.id.view_now_month_bottom);
        ((RelativeLayout) findViewById(R.id.rl_tool_bar_left)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rl_tool_bar_right)).setOnClickListener(this);
        toolBar.setCenterTitle("军团月榜");
        monthPager = (ViewPager) findViewById(R.id.legion_month_list_mViewPager);
        // The page listener is added before the adapter is set, so selections from the first swipe
        // on are caught.
        monthPager.addOnPageChangeListener(this);
        ruleText = (TextView) findViewById(R.id.text_rule);
        // The rule fetch starts before the pager exists; its result later reaches showRule, which
        // writes to ruleText, found just above.
        LegionMonthlyListPresenter presenter = new LegionMonthlyListPresenter(this);
        presenter.onAttach(this);
        presenter.onViewCreate();

        // Builds both month pages after the rest of the screen is wired.
        setupPager();
    }

    @Override
    public void onItemClick(int tag) {
        // Only tag 100 finishes the activity; any other tag is ignored.
        if (tag == 100) {
            finish();
        }
    }

    /**
     * Styles both headers at once: the selected one gets size 18, bold and the accent colour, with
     * its underline shown, and the other gets size 17, grey and normal weight.
     */
    private void selectTab(boolean isNowMonth) {
        if (isNowMonth) {
            nowMonthText.setTextSize(18);
            nowMonthText.setTextColor(Color.parseColor("#FF3C6B"));
            lastMonthText.setTextColor(Color.parseColor("#7C7C7C"));
            nowMonthText.getPaint().setFakeBoldText(true);
            nowMonthBottom.setVisibility(View.VISIBLE);

            lastMonthText.setTextSize(17);
            lastMonthText.getPaint().setFakeBoldText(false);
            // INVISIBLE rather than GONE keeps the underline's space in the layout.
            lastMonthBottom.setVisibility(View.INVISIBLE);
        } else {
            nowMonthText.setTextSize(17);
            lastMonthText.setTextColor(Color.parseColor("#FF3C6B"));
            nowMonthText.setTextColor(Color.parseColor("#7C7C7C"));
            nowMonthText.getPaint().setFakeBoldText(false);
            nowMonthBottom.setVisibility(View.INVISIBLE);

            lastMonthText.setTextSize(18);
            lastMonthText.getPaint().setFakeBoldText(true);
            lastMonthBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRule(String rule) {
        // A null or empty rule leaves the text from the layout in place.
        if (!TextUtils.isEmpty(rule)) {
            ruleText.setText(rule);
        }
    }

    public void setupPager() {
        // Exactly two pages: each fragment gets its index, 0 or 1, in its arguments.
        fragments = new ArrayList<>();
        fragments.add(LegionMonthFragment.newInstance(0));
        fragments.add(LegionMonthFragment.newInstance(1));
        FragmentManager fm = getSupportFragmentManager();
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that position.
        pagerAdapter = new LegionMonthListPagerAdapter(fm, fragments);
        monthPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onClick(View v) {
        // Both tracking SDKs see the click before it is handled, and the NBS exit call closes it
        // after.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.rl_tool_bar_right) {
            // The header is styled at once; moving the pager then also calls onPageSelected, which
            // applies the same style again.
            selectTab(false);
            // pagerAdapter is null only before setupPager, and the size check makes sure page 1
            // exists.
            if (pagerAdapter != null && fragments.size() > 1) {
                monthPager.setCurrentItem(1);
            }
        } else if (v.getId() == R.id.rl_tool_bar_left) {
            selectTab(true);
            if (pagerAdapter != null && fragments.size() > 1) {
                monthPager.setCurrentItem(0);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the last-month tab.
        if (position == 0) {
            selectTab(true);
        } else {
            selectTab(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inner class, so getItem and getCount read the activity's fragments field directly.
     */
    public class LegionMonthListPagerAdapter extends FragmentPagerAdapter {

        public LegionMonthListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            // Writes the outer field; setupPager passes that same list, so the value does not
            // change.
            LegionMonthlyListActivity.this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The begin and end calls bracket all of onCreate, including initView, for timing.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legion_monthly_list);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before the super call.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        // The NBS begin and end calls bracket super.onStart so the SDK can time it.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        // The NBS begin and end calls bracket super.onRestart for timing.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // The NBS begin and end calls bracket super.onResume for timing.
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is passed to gesture tracking before normal dispatch, and the framework's
        // result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are recorded and then handled as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

}
