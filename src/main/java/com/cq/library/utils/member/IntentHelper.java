/*
 * Launches activities for a result through the activity's headless support fragment and sends the
 * result to an ActivityResult callback. startActivityNow registers the callback under the request
 * code, starts the activity from the fragment, and applies the configured transition when both
 * animation ids are set. If the fragment is not yet added, the start is posted to the main handler
 * so the pending add transaction can run first. The auto variants take request codes from one
 * shared static counter that cycles through a fixed range.
 */
package com.cq.library.utils.member;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

public class IntentHelper {
    /**
     * Incremented before use, so the first code is 64001; after 64999 the next step reaches 65000,
     * which resets it and returns 64000.
     */
    public static int requestCodeCounter = 64000;
    /**
     * -1 means unset; a transition is applied only when both are set.
     */
    public static int enterAnim = -1, exitAnim = -1;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int nextRequestCode() {
        return advanceRequestCode();
    }

    public static void startActivityDelayed(FragmentActivity act, Intent intent, int requestCode, ActivityResult result, ActivityMemberVarExtSupportFragment fragment) {
        startActivityNow(act, intent, requestCode, result, fragment);
    }

    public static int advanceRequestCode() {
        ++requestCodeCounter;
        if (requestCodeCounter == 65000) {
            requestCodeCounter = 64000;
        }
        return requestCodeCounter;
    }

    public static void startActivityForResult(FragmentActivity act, Intent intent, int requestCode, ActivityResult result) {
        ActivityMemberVarExtSupportFragment fragment = ActExtMemberVarHelper.getSupportFragment(act);
        // A fragment just committed by getSupportFragment is not added yet, and starting from it
        // now would fail, so the launch waits one main-loop turn.
        if (!fragment.isAdded()) {
            mainHandler.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    startActivityDelayed(act, intent, requestCode, result, fragment);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else {
            startActivityNow(act, intent, requestCode, result, fragment);
        }
    }

    public static void startActivityForResultAuto(FragmentActivity act, Intent intent, ActivityResult result) {
        ActivityMemberVarExtSupportFragment fragment = ActExtMemberVarHelper.getSupportFragment(act);
        if (!fragment.isAdded()) {
            mainHandler.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // The request code is drawn when the posted runnable runs, not when it is
                    // posted.
                    startActivityDelayed(act, intent, nextRequestCode(), result, fragment);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else {
            startActivityNow(act, intent, advanceRequestCode(), result, fragment);
        }
    }

    public static void startActivityNow(FragmentActivity act, Intent intent, int requestCode, ActivityResult result, ActivityMemberVarExtSupportFragment fragment) {
        // The callback is registered before the launch, so it is present when onActivityResult
        // arrives.
        fragment.putResultCallback(requestCode, result);
        fragment.startActivityForResult(intent, requestCode);
        if (enterAnim != -1 && exitAnim != -1) {
            // Called right after the start so the chosen animations replace the default
            // transition.
            act.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
