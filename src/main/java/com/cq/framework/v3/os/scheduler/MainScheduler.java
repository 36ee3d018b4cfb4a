/*
 * Runs work on the Android main thread through one Handler bound to the main Looper; post and
 * postDelayed always queue, runOnMain may run inline, and cancel removes pending posts of that
 * same Runnable instance.
 */
package com.cq.framework.v3.os.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class MainScheduler {

    public final Handler handler;

    public MainScheduler() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void cancel(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }

    public void runOnMain(Runnable runnable) {
        // When already on the main thread the runnable completes before runOnMain returns, with no
        // queue hop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long time, TimeUnit unit) {
        // The delay is converted to milliseconds, e.g. 2 SECONDS becomes 2000.
        this.handler.postDelayed(runnable, unit.toMillis(time));
    }

    /* Executor-style names used by callers */
    public void execute(Runnable runnable) {
        runOnMain(runnable);
    }

    public void schedule(Runnable runnable, long time, TimeUnit unit) {
        postDelayed(runnable, time, unit);
    }
}
