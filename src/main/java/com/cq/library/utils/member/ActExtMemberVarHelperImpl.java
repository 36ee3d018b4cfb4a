/*
 * Stores per-activity values in a headless platform Fragment, found under a fixed tag in the
 * activity's FragmentManager. getOrCreateFragment first looks the fragment up by tag. If none is
 * found, it checks fragmentsByManager, which holds fragments whose add was committed but may not
 * have run yet, so repeated calls before the transaction executes reuse one fragment. After
 * committing, it sends a message to its main-looper handler, and handleMessage drops that map
 * entry. The get, set and remove methods return early on a null activity or key.
 */
package com.cq.library.utils.member;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class ActExtMemberVarHelperImpl implements Handler.Callback, IActExtMemberVarHelper<Activity> {
    private final static String FRAGMENT_TAG = "TAG_ACT_EXT_MEMBER_VAR";
    private final static int ID_REMOVE_FRAGMENT_MANAGER = 1;

    public final Handler handler;
    public final Map<FragmentManager, ActivityMemberVarExtFragment> fragmentsByManager = new HashMap<>();

    public ActExtMemberVarHelperImpl() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void removeMemberVar(Activity activity, String key) {
        if (activity == null || key == null) return;
        ActivityMemberVarExtFragment fragment = getOrCreateFragment(activity);
        // Writes null instead of deleting, so the key reads back as null.
        fragment.setMemberVar(key, null);
    }

    public Object getMemberVar(Activity activity, String key, Class clz) {
        if (activity == null || key == null) return null;
        ActivityMemberVarExtFragment fragment = getOrCreateFragment(activity);
        return fragment.getMemberVar(key, clz);
    }

    public ActivityMemberVarExtFragment getOrCreateFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        ActivityMemberVarExtFragment fragment = null;
        try {
            fragment = (ActivityMemberVarExtFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag lookup misses while the add transaction is still pending, so the map bridges
        // that gap.
        if (fragment == null) {
            try {
                fragment = fragmentsByManager.get(fragmentManager);
                if (fragment == null) {
                    fragment = new ActivityMemberVarExtFragment();
                    fragmentsByManager.put(fragmentManager, fragment);
                    fragmentManager.beginTransaction()
                            .add(fragment, FRAGMENT_TAG)
                            .commitAllowingStateLoss();
                    // Queued after the commit, so by the time it is handled the add has normally
                    // executed and the tag lookup can take over from the map.
                    handler.obtainMessage(ID_REMOVE_FRAGMENT_MANAGER,
                            fragmentManager).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public void setMemberVar(Activity activity, String key, Object value) {
        if (activity == null || key == null) return;
        ActivityMemberVarExtFragment fragment = getOrCreateFragment(activity);
        fragment.setMemberVar(key, value);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        try {
            if (ID_REMOVE_FRAGMENT_MANAGER == msg.what) {
                Object removedFragmentManager = msg.obj;
                // handled is true only when an entry was actually removed.
                handled = fragmentsByManager.remove(removedFragmentManager) != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }
}
