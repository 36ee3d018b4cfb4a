package com.galnotec.live.app;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cq.lib.appcompat.ActivityManager;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.VLApplication;
import com.cq.lib.appcompat.dpi.AppDpiExKt;
import com.cq.library.mmap.XMMap;
import com.cq.ttim.lib_imserver.IMServer;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;
import com.galnotec.online.OnlineReport;
import com.galnotec.room.zt.FRoomManager;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import rxhttp.RxHttpPlugins;

/**
 * The application for tests that don't need every init of WboApplication: the same base class
 * (appContext, activity tracking) and MMap root as WboApplication sets up. Each test starts with
 * no room open: the room list is static, and an earlier test's rooms would otherwise be closed
 * by the next login, off the main thread; the app's screen scale is made anew for the test's
 * screen. At its end (Robolectric terminates the application after each test) what the test
 * opened is closed: {@link #closeWhatTheTestOpened}.
 */
public class TestApp extends VLApplication {

    /** The default crash handler when the test's application was made, restored at its end. */
    private static Thread.UncaughtExceptionHandler handlerAtStart;

    @Override
    public void attachBaseContext(Context base) {
        XMMap.rootDirectory(base);
        FRoomManager.activities.clear();
        forgetTheScreen();
        handlerAtStart = Thread.getDefaultUncaughtExceptionHandler();
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the tool bar's height is kept once per process too (a final field): made anew from this test's screen
        sun.misc.Unsafe unsafe = ReflectionHelpers.getStaticField(sun.misc.Unsafe.class, "theUnsafe");
        java.lang.reflect.Field bar = java.util.Arrays.stream(Xiu8ToolBarContainer.class.getFields())
                .filter(f -> f.getName().equals("barHeight")).findFirst().get();
        unsafe.putInt(unsafe.staticFieldBase(bar), unsafe.staticFieldOffset(bar),
                AppExtKt.getStatusBarHeight(this) + AppExtKt.dipToPx(this, 50f));
    }

    @Override
    public void onTerminate() {
        closeWhatTheTestOpened();
        Thread.setDefaultUncaughtExceptionHandler(handlerAtStart);
        super.onTerminate();
        forgetTheScreen();
    }

    /** The app scales its metrics once per process, from the first screen it sees; each test has a screen of its own. */
    private static void forgetTheScreen() {
        AppDpiExKt.originalMetrics = null;
        AppDpiExKt.scaledMetrics = null;
    }

    /**
     * Leaves nothing of a test running into the next one (the tests share one process and the
     * app's static state): every screen still open is closed as the system closes it (paused,
     * stopped, destroyed: rooms close their sockets and timers), the IM link and the online-status
     * reports of the last login end, and the requests still on the wire are waited for (until
     * none has run for 100 ms, 10 s at most) and what they hand to the main thread is run. Runs on the main thread.
     */
    public static void closeWhatTheTestOpened() {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        for (Activity activity : new ArrayList<>(ActivityManager.getActivities())) {
            if (activity.isDestroyed()) {
                continue;
            }
            Lifecycle.State state = activity instanceof LifecycleOwner
                    ? ((LifecycleOwner) activity).getLifecycle().getCurrentState() : Lifecycle.State.CREATED;
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                // as Robolectric's ActivityController.stop()
                ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performStop",
                        ReflectionHelpers.ClassParameter.from(boolean.class, true),
                        ReflectionHelpers.ClassParameter.from(String.class, "stop"));
            }
            instrumentation.callActivityOnDestroy(activity);
        }
        FRoomManager.activities.clear();
        IMServer.disconnectSocket();
        // a new login ends the last one's reports; with no token it sends nothing
        OnlineReport.INSTANCE.reportNewLogin(null, null);
        waitForTheWire();
        // what the last answers handed to the main thread runs now: lost with the test's looper, it would leave an Rx
        // observeOn waiting for good, and its stream (the user's shared balance) silent for the rest of the run
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until no request has been on the wire for 100 ms (10 s at most). */
    public static void waitForTheWire() {
        // a chain of requests (a login, then its user) leaves the wire free between its calls
        okhttp3.Dispatcher calls = RxHttpPlugins.getOkHttpClient().dispatcher();
        for (int i = 0, quiet = 0; i < 500 && quiet < 5; i++) {
            quiet = calls.runningCallsCount() > 0 ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public void exitApp() {
    }

    @Override
    public void relaunch() {
    }

    @Override
    public void onProcessRestored() {
    }
}
