/*
 * Fallback screen used when there are neither followed nor recommended broadcasts: it reuses the
 * recommendation layout with its title bar hidden and puts no list data in it. Tapping the root
 * calls onClick, which forwards to the base class to finish the activity with the closing
 * animation.
 */
package com.galnotec.social.home.liveattention;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.social.home.dl.TitleView;
import com.rensano.android.activity.R;

@NBSInstrumented
public class EmptyStrategy extends LiveAttentionBaseStrategy {

    public EmptyStrategy(Activity activity) {
        super(activity);
    }

    @Override
    public void setupContent() {
        setContentLayout(R.layout.dl_live_attention_recommend);
        View root = findView(R.id.root);
        root.setOnClickListener(this);

        TitleView titleBar = (TitleView) findView(R.id.title);
        // RecommendStrategy shows this same title bar on the same layout; it is hidden here.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
