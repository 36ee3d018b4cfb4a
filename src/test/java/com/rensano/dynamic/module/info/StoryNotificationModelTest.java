/*
 * Drives the followed-story badge poll of StoryNotificationModel with a virtual clock: the
 * computation scheduler is swapped for an RxJava TestScheduler. The request itself still goes
 * through the OkHttp-based client to the shared backend. The route fails the first call and then
 * answers count n*2 with time 30, so the steps check a 10 s retry, the 30 s server pace, and that
 * clearTimer stops the poll. step() moves the clock, then alternates real sleeps, main-looper
 * idles and triggerActions until the expected call count arrives.
 */
package com.rensano.dynamic.module.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.base.auth.ISecurity;
import com.rensano.dynamic.module.config.UrlDynamicConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.OkHttpClient;

/** The followed-story badge poll: the server sets the next delay, an error retries in 10 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryNotificationModelTest {

    @After
    public void tearDown() {
        // Restores the real schedulers so the virtual clock does not leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void pollsAtTheServersPaceAndRetriesAfterAnError() throws Exception {
        BackendServer server = BackendServer.shared();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String signKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        XOKPlugins.init(new OkHttpClient()).setSecurity(new ISecurity() {
            public String getSignKey() { return signKey; }
            public String getPublicKey() { return ""; }
            public Map getCommonParams() { return new HashMap<>(); }
            public String getLoginId() { return "1"; }
            public String getToken() { return "t"; }
            public long getTimestamp() { return System.currentTimeMillis(); }
            public String getRc4Key() { return server.getRc4Key(); }
            public String getAppId() { return "1018"; }
        });
        AtomicInteger calls = new AtomicInteger();
        String path = UrlDynamicConfig.STORY_COUNT_ATTENTION.substring(UrlDynamicConfig.STORY_COUNT_ATTENTION.indexOf("/proxy/") + 7);
        server.route(path, c -> {
            int n = calls.incrementAndGet();
            if (n == 1) throw new ApiError(551000, "busy");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("count", n * 2);
            result.put("time", 30);
            return result;
        });
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now waits on this clock, which moves only when the
        // test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        List<Integer> counts = new ArrayList<>();
        StoryNotificationModel model = new StoryNotificationModel();

        model.getNotifyCount(counts::add);
        // Advancing 0 s still lets the first request run: call 1, which fails.
        step(clock, 0, calls, 1);
        // 9 s after the error, nothing new has been sent.
        step(clock, 9, calls, 1);
        // At 10 s the retry is call 2, which answers count 4 (2 x 2).
        step(clock, 1, calls, 2);
        assertEquals("[4]", counts.toString());
        // The answer set time 30, so 29 s later there are still two calls.
        step(clock, 29, calls, 2);
        // At 30 s, call 3 delivers count 6 (3 x 2).
        step(clock, 1, calls, 3);
        assertEquals("[4, 6]", counts.toString());

        model.clearTimer();
        // A full minute after clearTimer, no call is made and no count is delivered.
        step(clock, 60, calls, 3);
        assertEquals("[4, 6]", counts.toString());
    }

    /** Moves the poll clock on, then lets the request and the main thread settle. */
    private static void step(TestScheduler clock, long seconds, AtomicInteger calls, int expected) throws Exception {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Up to 200 turns of at least 25 ms each, about 5 s, wait for the request to reach the
        // server.
        for (int i = 0; i < 200 && calls.get() < expected; i++) turn(clock);
        // the answer, which sets the next poll's timer, is handled before the clock moves on
        TestApp.waitForTheWire();
        // Forty more turns let the answer's next timer be scheduled and late callbacks run, so a
        // surplus call would show in the check below.
        for (int i = 0; i < 40; i++) turn(clock);
        assertEquals(expected, calls.get());
    }

    /**
     * One turn gives the network thread time, runs main-thread work, and then fires any timers due
     * at the clock's current time without moving it.
     */
    private static void turn(TestScheduler clock) throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
        clock.triggerActions();
    }
}
