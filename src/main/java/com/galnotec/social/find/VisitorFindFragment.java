package com.galnotec.social.find;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.huoshan.HsSDK;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.feed.StoryCreateType;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;

import org.json.JSONObject;

/**
 * Story page for visitors: only the hot feed, with no tabs, publishing or notifications.
 */
@NBSInstrumented
public class VisitorFindFragment extends Fragment {

    public VisitorFindFragment() {
        super(R.layout.find_fragment_visitor);
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
        // Sends the same TwitterVisit event as the signed-in page, so visitor and member visits
        // are counted together.
        HsSDK.trackEvent("TwitterVisit", new JSONObject());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts a fresh hot feed into fr_fragment each time the view is created, replacing any
        // fragment already there.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fr_fragment,
                        StoryFeedFragment.newInstance(StoryCreateType.HOT))
                .commitAllowingStateLoss();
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
