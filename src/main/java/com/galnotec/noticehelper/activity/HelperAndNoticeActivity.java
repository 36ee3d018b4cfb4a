/*
 * Hosts a two-tab screen in a ViewPager. Tab 0 is a WebFragment showing the help page URL, and tab
 * 1 is a NoticeFragment, each with a fixed tab title. A boolean extra under KEY_SHOW_NOTICE opens
 * the screen on the notice tab. start() sets no extras, so it always opens on tab 0. While tab 0
 * is shown, the back key first steps back through the web page's history and only then closes the
 * screen.
 */
package com.galnotec.noticehelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cq.lib.appcompat.ext.view.TabLayoutExtKt;
import com.cq.lib.appcompat.ext.view.ViewPagerExtKt;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.constants.UrlHtmlConstants;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.web.WebFragment;
import com.galnotec.noticehelper.fragment.NoticeFragment;
import com.rensano.android.activity.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class HelperAndNoticeActivity extends Xiu8Activity {

    /**
     * Kept as a field so onBackPressed can ask the help page to go back in its own history.
     */
    public WebFragment webFragment;
    public ViewPager viewPager;

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, HelperAndNoticeActivity.class);
        ActivityPromoter.startActivity(activity, starter);
    }

    public boolean showNotice = false;
    private static final String KEY_SHOW_NOTICE = "KEY_SHOW_NOTICE";

    /**
     * A missing intent or missing extra leaves showNotice false, so the first tab is shown.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (Objects.nonNull(intent)) {
            showNotice = intent.getBooleanExtra(KEY_SHOW_NOTICE, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (viewPager != null){
            int idx = viewPager.getCurrentItem();
            if (idx == 0 && webFragment != null && webFragment.goBackIfPossible()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_and_notice);
        // The extras are read before the pager is built, because the tab choice at the end of
        // onCreate depends on showNotice.
        readIntentExtras();

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        TabLayoutExtKt.addBoldTextListener(tabLayout);

        viewPager = findViewById(R.id.vp_content);

        webFragment = WebFragment.newInstance(UrlHtmlConstants.helpIndex, true);

        // The position in this array must match the titles list below; onBackPressed relies on the
        // WebFragment sitting at index 0.
        Fragment[] fragments = {
                webFragment,
                NoticeFragment.newInstance()
        };

        List<String> titles = Arrays.asList(
                "帮助中心",
                "官方公告"
        );

        ViewPagerExtKt.setFragmentPages( viewPager, getSupportFragmentManager(), fragments, titles);

        // The tabs take their labels from the pager's titles, so this call must follow
        // setFragmentPages.
        tabLayout.setupWithViewPager(viewPager);

        // The tab is selected only after the pages and tabs are set up; a jump made earlier would
        // have no pages to land on.
        if (showNotice) {
            viewPager.setCurrentItem(1);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onToolBarLeftIconClick() {
        super.onToolBarLeftIconClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
