/*
 * Checks TalkReportModel's batched sending of queued story reads, which onReport ties to an
 * activity's lifecycle. The backend route records each batch's jsons parameter and can refuse the
 * batch. The first test walks through resume, a 15 s tick and destroy: s1 is kept after a refusal
 * and everything is sent once accepted. The second test registers two activities and expects no
 * log line under the model's tag once both are gone. settle() waits for the expected number of
 * batches, then lets the answer be handled on the main looper.
 */
package com.rensano.dynamic.module.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Call;
import com.rensano.base.auth.ISecurity;
import com.rensano.dynamic.module.config.UrlDynamicConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/** Story read counts sent in one batch on resume, every 15 s and on exit; kept when sending fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TalkReportModelTest {

    @Test
    public void sendsPendingReadsAndKeepsThemWhenRefused() throws Exception {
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
        // Synchronized because the route handler adds to it while the test thread reads it.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        // An array, so the route lambda sees the later change.
        boolean[] refuse = {true};
        String path = UrlDynamicConfig.STORY_READ_ADD.substring(UrlDynamicConfig.STORY_READ_ADD.indexOf("/proxy/") + 7);
        server.route(path, c -> {
            // Records each batch before deciding, so refused batches are counted too.
            sent.add(c.param("jsons"));
            if (refuse[0]) throw new ApiError(551000, "busy");
            return Call.NO_RESULT;
        });
        TalkReadUtils.clearReort();
        TalkReadUtils.addReport("s1");

        // Built with create() alone, so onReport is in place before start and resume run.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).create();
        TalkReportModel.getInstance().onReport(screen.get());
        screen.start().resume();
        // Resume sends at once: batch 1 carries s1 and is refused.
        settle(sent, 1);
        assertTrue(sent.get(0).contains("s1"));
        // The refused s1 stays queued.
        assertEquals(1, TalkReadUtils.getReportData().size());

        refuse[0] = false;
        TalkReadUtils.addReport("s2");
        // 15 s of main-looper time brings the periodic send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        settle(sent, 2);
        // Batch 2 repeats the kept s1 with the new s2; it is accepted, so the queue empties.
        assertTrue(sent.get(1).contains("s1") && sent.get(1).contains("s2"));
        assertTrue(TalkReadUtils.getReportData().isEmpty());

        TalkReadUtils.addReport("s3");
        // Destroy sends whatever is left, which is s3.
        screen.pause().stop().destroy();
        settle(sent, 3);
        assertTrue(sent.get(2).contains("s3"));
        // 30 s more produce no batch, so the 15 s cycle ended with the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(3, sent.size());
    }

    @Test
    public void closingTwoScreensStopsEveryCycle() {
        TalkReadUtils.clearReort();
        ActivityController<FragmentActivity> feed = Robolectric.buildActivity(FragmentActivity.class).create();
        TalkReportModel.getInstance().onReport(feed.get());
        // feed is left paused while the second screen goes through its whole life.
        feed.start().resume().pause();
        ActivityController<FragmentActivity> story = Robolectric.buildActivity(FragmentActivity.class).create();
        TalkReportModel.getInstance().onReport(story.get());
        story.start().resume().pause().stop().destroy();
        // feed then resumes and closes, so both registrations are gone.
        feed.resume().pause().stop().destroy();
        // Logs are cleared after teardown, so only what happens in the next 30 s counts.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // No log under the model's tag means no cycle ran after both screens closed.
        assertEquals(0, ShadowLog.getLogsForTag("TalkReportModel").size());
    }

    private static void settle(List<String> sent, int expected) throws InterruptedException {
        // Up to 100 waits of 30 ms, about 3 s, for the batch to reach the server.
        for (int i = 0; i < 100 && sent.size() < expected; i++) Thread.sleep(30);
        TestApp.waitForTheWire(); // the server has the batch; its answer (which clears the queue) comes after
        // Ten idles of the main looper, 20 ms apart, let the answer clear or keep the queue before
        // the checks.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly the expected count, so an extra batch fails here.
        assertEquals(expected, sent.size());
    }
}
