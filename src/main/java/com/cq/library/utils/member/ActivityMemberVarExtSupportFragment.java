/*
 * Headless androidx Fragment holding an activity's extra values in a string-keyed map and acting
 * as the launcher that receives activity results. putResultCallback stores a callback by request
 * code, and onActivityResult looks it up, removes it and invokes it, so each registration fires at
 * most once. Codes with no registered callback are ignored after the superclass call. Lifecycle
 * and visibility overrides also notify Tracker and FragmentTrackHelper.
 */
package com.cq.library.utils.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ActivityMemberVarExtSupportFragment extends Fragment {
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

    /**
     * A second registration under the same request code replaces the first.
     */
    public void putResultCallback(int requestCode, ActivityResult result) {
        resultCallbacks.put(requestCode, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResult result = resultCallbacks.get(requestCode);
        if (result != null) {
            // Removed before invoking, so a callback that registers again under the same code is
            // not erased afterwards.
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
