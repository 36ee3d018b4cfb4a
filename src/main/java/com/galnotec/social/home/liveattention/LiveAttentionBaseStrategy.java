/*
 * Shared base for the live-attention screens. It holds the host activity, lets subclasses set that
 * activity's layout and look up its views, and supplies the default click behavior. Any click
 * handled here finishes the activity and applies the attention enter and exit animations. Each
 * subclass implements setupContent, and the subclasses shown forward onClick here.
 */
package com.galnotec.social.home.liveattention;

import android.app.Activity;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;

@NBSInstrumented
abstract class LiveAttentionBaseStrategy implements View.OnClickListener {

    public Activity activity;

    public LiveAttentionBaseStrategy(Activity activity) {
        this.activity = activity;
    }


    public abstract void setupContent();

    public final View findView(int viewId) {
        return activity.findViewById(viewId);
    }

    public Activity getActivity() {
        return activity;
    }

    public final void setContentLayout(int layout) {
        activity.setContentView(layout);
    }


    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // overridePendingTransition comes right after finish so the custom animations replace the
        // default closing transition.
        activity.finish();
        activity.overridePendingTransition(R.anim.live_attention_in_anim, R.anim.live_attention_out_anim);
        NBSActionInstrumentation.onClickEventExit();
    }
}
