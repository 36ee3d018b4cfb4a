/*
 * Picks one of three screen strategies from the two parcelable lists in the launch intent and lets
 * that strategy build the content. A non-empty LiveAttention list wins. Otherwise an empty
 * Recommend list leads to the empty screen, and a non-empty one leads to the recommendation list.
 * The chosen strategy sets the content view and handles clicks, including finishing this activity.
 * The remaining overrides only wrap the superclass lifecycle and input callbacks with NBS
 * instrumentation calls.
 */
package com.galnotec.social.home.liveattention;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.immerse2.Xiu8Activity;

import java.util.ArrayList;

@NBSInstrumented
public class LiveAttentionActivity extends Xiu8Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        ArrayList attentionList = getIntent().getParcelableArrayListExtra("LiveAttention");
        ArrayList recommendList = getIntent().getParcelableArrayListExtra("Recommend");
        final LiveAttentionBaseStrategy mChooseStrategy;
        // Followed broadcasts take priority even when recommendations are present; for example,
        // two attention entries and five recommend entries show the attention list.
        if (DataUtil.isNotEmpty(attentionList)) {
            mChooseStrategy = new AttentionListStrategy(this, attentionList);
        } else if(DataUtil.isEmpty(recommendList)) {
            mChooseStrategy = new EmptyStrategy(this);
        } else {
            mChooseStrategy = new RecommendStrategy(this, recommendList);
        }
        // This must run after super.onCreate, because setupContent calls setContentView and
        // findViewById on this activity.
        mChooseStrategy.setupContent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dark() {
        return true;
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
