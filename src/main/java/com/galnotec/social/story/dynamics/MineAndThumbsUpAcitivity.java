/*
 * Screen with two swipeable story feed pages, the user's own feed and the thumbs-up feed, under a
 * header with tabs and a publish button. In onCreate the presenter fetches the fragments
 * synchronously, and showFragments wires them into a pager adapter. Tab taps move the pager, and a
 * page change updates the header highlight and refreshes that page. Returning from a successful
 * publish refreshes every page. The adapter, the page callback and the result handler all index
 * the shared fragments list, so index 0 must stay the own feed and index 1 the thumbs-up feed.
 */
package com.galnotec.social.story.dynamics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.social.story.publish.PublishActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;
import com.rensano.dynamic.module.talk.TalkReportModel;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MineAndThumbsUpAcitivity extends Xiu8Activity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        IMineAndThumbsUpView, TopSelectView.TopSelectViewClickListnner{

    public ViewPager pager;
    public MineAndThumbsUpPresenter presenter;
    public TopSelectView topSelectView;
    /**
     * Pages in pager order; set in showFragments and read by the adapter and the refresh code.
     */
    public List fragments;

    public static void start(Context context) {
        Intent intent = new Intent(context, MineAndThumbsUpAcitivity.class);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        TalkReportModel.getInstance().onReport(this);
        setContentView(R.layout.activity_mine_and_thumbs_up_acitivity);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    /**
     * The presenter is built after the views are found, because loadFragments calls straight back
     * into showFragments, which uses pager and topSelectView.
     */
    private void initView(){
        pager =(ViewPager) findViewById(R.id.mviewpager);
        topSelectView = (TopSelectView) findViewById(R.id.topselcectview);
        presenter = new MineAndThumbsUpPresenter(this);
        topSelectView.setSelectClickListenner(this);
        presenter.loadFragments();
    }
    @Override
    public void showFragments(List fragments) {
        // Works on a copy, so swapping in restored pages leaves the presenter's list untouched.
        this.fragments = new ArrayList(fragments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pages restored by the fragment manager take the place of the fresh ones.
        for (int i = 0; i < this.fragments.size(); i++) {
            // FragmentPagerAdapter tags the fragments it adds in this format. After the activity
            // is recreated, the manager's existing page is found and used in place of the new
            // instance, so later refresh calls reach the fragment actually on screen.
            Fragment restored = fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            if (restored != null) {
                this.fragments.set(i, restored);
            }
        }
        MineAndThumbsUpAcitivity.MinePagerAdapter adapter = new MineAndThumbsUpAcitivity.MinePagerAdapter(fragmentManager, this.fragments);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
        // When the user may not publish, the publish button is made invisible.
        if(!FUser.INSTANCE.canPublish()){
            topSelectView.hidePublish();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Tab taps only move the pager; the header highlight and the refresh happen in onPageSelected.
     */
    @Override
    public void onLeftTabClick() {
        pager.setCurrentItem(0);
    }

    @Override
    public void onRightTabClick() {
        pager.setCurrentItem(1);
    }

    @Override
    public void onPublishClick() {
        openPublish();
    }

    /**
     * Request code 98 is the one onActivityResult checks for.
     */
    public final void openPublish() {
        Intent intent = new Intent(this, PublishActivity.class);
        ActivityPromoter.startActivityForResult(this, intent, 98);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful publish refreshes the pages. Each page is cast to StoryFeedFragment,
        // which both pages built by the model are.
        if (resultCode == RESULT_OK && requestCode == 98) {
            for (StoryFeedFragment storyFeedFragment : (List<StoryFeedFragment>) fragments) {
                storyFeedFragment.toRefresFragment(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Serves pages straight from the shared list. The constructor also stores the given list in
     * the activity's field; showFragments passes that same list.
     */
    public class MinePagerAdapter extends FragmentPagerAdapter {
        public MinePagerAdapter(FragmentManager fragmentManager, List fragments) {
            super(fragmentManager);
            MineAndThumbsUpAcitivity.this.fragments = fragments;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int pos) {
            return (Fragment) fragments.get(pos);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the own feed and any other position is the thumbs-up feed. For example,
        // swiping to page 1 bolds the right tab and refreshes fragments.get(1).
        if(position == 0){
            topSelectView.setChekcleft(true);
            ((StoryFeedFragment)fragments.get(0)).toRefresFragment(true);
        }else{
            topSelectView.setChekcleft(false);
            ((StoryFeedFragment)fragments.get(1)).toRefresFragment(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This and the key and lifecycle overrides below only wrap the framework call with
     * instrumentation hooks; otherwise they behave as the superclass does.
     */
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
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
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
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
