/*
 * Static entry points for attaching key-value data to an Activity. Each call picks a backend by
 * the activity's type: a FragmentActivity goes to the support helper, which keeps values in an
 * androidx headless fragment, and any other Activity goes to the platform-fragment helper. Both
 * helpers are single static instances shared by all activities.
 */
package com.cq.library.utils.member;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public class ActExtMemberVarHelper {

    public final static ActExtMemberVarHelperImpl implHelper = new ActExtMemberVarHelperImpl();
    public final static ActExtMemberVarSupportHelperImpl supportHelper = new ActExtMemberVarSupportHelperImpl();

    /**
     * Removal stores null under the key rather than deleting the entry, so a later getMemberVar
     * returns null.
     */
    public static void removeMemberVar(Activity activity, String key) {
        if (activity instanceof FragmentActivity) {
            supportHelper.removeMemberVar((FragmentActivity) activity, key);
        } else {
            implHelper.removeMemberVar(activity, key);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getMemberVar(Activity activity, String key, Class<T> clz) {
        if (activity instanceof FragmentActivity) {
            return (T) supportHelper.getMemberVar((FragmentActivity) activity, key, clz);
        } else {
            return (T) implHelper.getMemberVar(activity, key, clz);
        }
    }

    /**
     * Returns the activity's support fragment, adding it through a commit if none exists yet.
     */
    public static ActivityMemberVarExtSupportFragment getSupportFragment(FragmentActivity act) {
        return supportHelper.getOrCreateFragment(act);
    }

    /**
     * Alias of setMemberVar.
     */
    public static void putMemberVar(Activity activity, String key, Object value) {
        setMemberVar(activity, key, value);
    }

    public static void setMemberVar(Activity activity, String key, Object value) {
        if (activity instanceof FragmentActivity) {
            supportHelper.setMemberVar((FragmentActivity) activity, key, value);
        } else {
            implHelper.setMemberVar(activity, key, value);
        }
    }

}
