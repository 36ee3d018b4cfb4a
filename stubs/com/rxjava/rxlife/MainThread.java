/* Stand-in for RxLife (com.rxjava.rxlife), which no registry serves: runs scope bookkeeping on the
 * main thread, where Lifecycle and View listeners must be touched. */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

final class MainThread {

    private MainThread() {
    }

    static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
