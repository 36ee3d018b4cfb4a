/*
 * Headless platform Fragment that holds an activity's extra values in a string-keyed map. It also
 * dispatches activity results to callbacks stored by request code in resultCallbacks, each removed
 * before it runs so it fires at most once. Its lifecycle and visibility overrides pass events to
 * Tracker and FragmentTrackHelper next to the superclass calls.
 */
package com.cq.library.utils.member;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ActivityMemberVarExtFragment extends Fragment {

    /**
     * Shared by every caller of one activity; keys from different callers can overwrite each
     * other.
     */
    public final Map<String, Object> memberVars = new HashMap<>(8);
    public final SparseArray<ActivityResult> resultCallbacks = new SparseArray<>(8);

    public Object getMemberVar(String key, Class clz) {
        try {
            return memberVars.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setMemberVar(String key, Object value) {
        memberVars.put(key, value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResult result = resultCallbacks.get(requestCode);
        if (result != null) {
            // Removed before the callback runs, so a callback that registers again under the same
            // code keeps its new entry.
            resultCallbacks.remove(requestCode);
            result.onResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onResume() {

        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
