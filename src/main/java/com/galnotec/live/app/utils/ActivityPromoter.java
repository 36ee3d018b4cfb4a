/*
 * Starts screens from any context. startActivity and the context form of startActivityForResult
 * find the activity behind the context with findActivity; a context without one gets
 * FLAG_ACTIVITY_NEW_TASK or a plain start. A missing target is logged through XLog and the call
 * returns normally. start and startForResult only pass their arguments on.
 */
package com.galnotec.live.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cq.library.logger.XLog;

/**
 * Starts screens from any context: a context that is not an activity gets a new task, and a
 * screen that cannot be found is logged instead of crashing the caller.
 */
public final class ActivityPromoter {

    private ActivityPromoter() {
    }

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // An Application or Service context has no activity behind it, and Android requires a new
        // task to start an activity from such a context.
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            XLog.logInfo("ActivityPromoter: " + e.getMessage());
        }
    }

    /**
     * A null context also ends here: findActivity gives null, and startActivity then returns
     * without doing anything.
     */
    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        Activity activity = findActivity(context);
        if (activity == null) {
            // Without an activity there is no one to receive the result; the screen still opens.
            startActivity(context, intent);
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            XLog.logInfo("ActivityPromoter: " + e.getMessage());
        }
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (fragment == null || intent == null) {
            return;
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | IllegalStateException e) {
            XLog.logInfo("ActivityPromoter: " + e.getMessage());
        }
    }

    public static void startForResult(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
    }

    public static void startForResult(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode);
    }

    private static Activity findActivity(Context context) {
        // Unwraps layers such as a ContextThemeWrapper around an Activity; the loop stops at the
        // first context that is not a wrapper, and null ends it at once.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
