/*
 * Same scheme as the platform helper, but on androidx: values live in a headless support Fragment
 * found by a fixed tag in the activity's support FragmentManager. When the tag lookup misses,
 * fragmentsByManager supplies a fragment already committed but not yet attached, so calls made
 * before the transaction runs do not add duplicates. Each new commit is followed by a main-looper
 * message whose handler removes the map entry again. IntentHelper also uses this fragment to
 * launch activities and receive their results. Null activity or key makes get return null and set
 * or remove do nothing.
 */
package com.cq.library.utils.member;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public class ActExtMemberVarSupportHelperImpl implements Handler.Callback,
        IActExtMemberVarHelper<FragmentActivity> {
    private final static String FRAGMENT_TAG =
            "TAG_ACT_EXT_MEMBER_VAR_SUPPORT";
    private final static int ID_REMOVE_FRAGMENT_MANAGER = 1;

    public final Handler handler;
    public final Map<FragmentManager, ActivityMemberVarExtSupportFragment> fragmentsByManager
            = new HashMap<>();

    public ActExtMemberVarSupportHelperImpl() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void removeMemberVar(FragmentActivity activity, String key) {
        if (activity == null || key == null) return;
        ActivityMemberVarExtSupportFragment fragment = getOrCreateFragment(activity);
        // Removal stores null rather than deleting the key.
        fragment.setMemberVar(key, null);
    }

    public Object getMemberVar(FragmentActivity activity, String key, Class clz) {
        if (activity == null || key == null) return null;
        ActivityMemberVarExtSupportFragment fragment = getOrCreateFragment(activity);
        return fragment.getMemberVar(key, clz);
    }

    public ActivityMemberVarExtSupportFragment getOrCreateFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ActivityMemberVarExtSupportFragment fragment = null;
        try {
            fragment = (ActivityMemberVarExtSupportFragment)
                    fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment == null) {
            try {
                // Covers the window between commitAllowingStateLoss and the transaction actually
                // running, when findFragmentByTag still returns null.
                fragment = fragmentsByManager.get(fragmentManager);
                if (fragment == null) {
                    fragment = new ActivityMemberVarExtSupportFragment();
                    fragmentsByManager.put(fragmentManager, fragment);
                    fragmentManager.beginTransaction()
                            .add(fragment, FRAGMENT_TAG)
                            .commitAllowingStateLoss();
                    // Sent after the commit so that, when handled, the fragment is normally
                    // attached and the map entry is no longer needed.
                    handler.obtainMessage(ID_REMOVE_FRAGMENT_MANAGER,
                            fragmentManager).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public void setMemberVar(FragmentActivity activity, String key, Object value) {
        if (activity == null || key == null) return;
        ActivityMemberVarExtSupportFragment fragment = getOrCreateFragment(activity);
        fragment.setMemberVar(key, value);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object removedFragmentManager;
        boolean handled = false;
        try {
            if (ID_REMOVE_FRAGMENT_MANAGER == msg.what) {
                removedFragmentManager = msg.obj;
                // Reports handled only if the map held an entry for that manager.
                handled = fragmentsByManager.remove(removedFragmentManager) != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }
}
