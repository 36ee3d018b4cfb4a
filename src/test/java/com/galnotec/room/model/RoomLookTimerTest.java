package com.galnotec.room.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cq.lib.huoshan.HsSDK;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.provider.HsSDKParamImpl;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;

import kotlin.Lazy;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Watch time is saved every 5 s so a crashed visit can be reported, and cleared when the visit ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomLookTimerTest {

    @Test
    public void watchTimeIsSavedWhileWatchingAndClearedAtTheEnd() throws Exception {
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE); // as WboApplication does
        // The timer's own store: it is opened once per process, so an earlier test's may be the one.
        Field lazy = RoomLookTimer.class.getDeclaredField("storeLazy");
        lazy.setAccessible(true);
        MMKV store = (MMKV) ((Lazy<?>) lazy.get(null)).getValue();
        // This timer ticks on a clock of its own: rooms that earlier tests left open write the same key on the real one.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RoomLookTimer timer;
        try {
            timer = RoomLookTimer.Companion.create(77L);
        } finally {
            RxJavaPlugins.reset();
        }
        Thread.sleep(5000);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        String saved = store.decodeString("time20250114", "");
        assertTrue(saved, saved.matches("77::\\d+") && Long.parseLong(saved.substring(4)) >= 5000);

        timer.stopAndClear();
        assertEquals("", store.decodeString("time20250114", ""));
        assertTrue(timer.getSubscription().isDisposed());
    }

    /** A watch time left by a visit that ended with the app is reported on the next start, and only once. */
    @Test
    public void aLeftOverWatchTimeIsReportedOnce() throws Exception {
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
        Field lazy = RoomLookTimer.class.getDeclaredField("storeLazy");
        lazy.setAccessible(true);
        MMKV store = (MMKV) ((Lazy<?>) lazy.get(null)).getValue();
        store.encode("time20250114", "78::6000");
        RoomLookTimer.restoreTime();
        assertEquals("", store.decodeString("time20250114", ""));
    }
}
