/*
 * Holds back hardware bitmaps until an activity window draws its first frame. registerSelf adds a
 * draw listener to the decor view of each activity not yet waiting; the first draw posts a task to
 * the UI thread that unblocks hardware bitmaps, sets isFirstFrameSet, removes that listener and
 * empties the pending set. Once the flag is set, every later call to registerSelf returns at once.
 */
package com.bumptech.glide.manager;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@RequiresApi(Build.VERSION_CODES.O)
final class FirstFrameWaiter implements FrameWaiter {
    /**
     * Backed by a WeakHashMap, so an activity held here can still be garbage collected.
     */
    public final Set<Activity> pendingActivitiesToClear =
            Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    /**
     * Volatile because it is set from the posted runnable and read by later callers of registerSelf.
     */
    public volatile boolean isFirstFrameSet;

    public FirstFrameWaiter() {}

    @Override
    public void registerSelf(Activity activity) {
        if (isFirstFrameSet) {
            return;
        }

        // add returns false for an activity already waiting, so a repeated call adds no second
        // listener.
        if (!pendingActivitiesToClear.add(activity)) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnDrawListener listener;
        listener =
                new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        final ViewTreeObserver.OnDrawListener drawListener = this;
                        // The work is posted rather than done inside onDraw because
                        // ViewTreeObserver rejects removing an OnDrawListener while it is
                        // dispatching draws.
                        Util.postOnUiThread(
                                new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        HardwareConfigState.getInstance().unblockHardwareBitmaps();
                                        // Set before the listener is removed and the set cleared,
                                        // so any later call to registerSelf returns at once.
                                        FirstFrameWaiter.this.isFirstFrameSet = true;
                                        FirstFrameWaiter.removeListener(decorView, drawListener);
                                        // Empties the set for every waiting activity, not only the
                                        // one whose frame was drawn.
                                        FirstFrameWaiter.this.pendingActivitiesToClear.clear();
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                });
                    }
                };
        // Registers on the decor view's current observer; removeListener asks the decor view for
        // its observer again when removing.
        decorView.getViewTreeObserver().addOnDrawListener(listener);
    }

    /**
     * Needs only the view and the listener, both of which the posted task captures.
     */
    public static void removeListener(
            final View decorView, final ViewTreeObserver.OnDrawListener listener) {
        decorView.getViewTreeObserver().removeOnDrawListener(listener);
    }
}
