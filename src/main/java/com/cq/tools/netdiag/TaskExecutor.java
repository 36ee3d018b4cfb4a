package com.cq.tools.netdiag;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the diagnosis: one background thread that runs the steps in order, and the main
 * thread for the output.
 */
public final class TaskExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService background = newBackground();

    private TaskExecutor() {
    }

    private static ExecutorService newBackground() {
        return Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "netdiag-task");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public static synchronized void runInBackground(Runnable r) {
        background.execute(r);
    }

    /**
     * Interrupts the running step, drops the queued ones and the output not yet shown.
     */
    public static synchronized void cancelAll() {
        background.shutdownNow();
        background = newBackground();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
