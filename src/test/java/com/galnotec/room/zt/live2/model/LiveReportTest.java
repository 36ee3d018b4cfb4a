/*
 * Checks how LiveReport handles failures of the room/live/report call. Each test logs in a device
 * and swaps the report route for one that throws an ApiError. It then runs the periodic reporter
 * until its stop callback fires, or calls a single report request directly. The backend server is
 * shared, so the route is saved before each test and restored after it.
 */
package com.galnotec.room.zt.live2.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.Api;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.galnotec.live.app.TestApp;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The broadcaster's live-type report every 5 s: only the server's stop code ends the broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveReportTest {

    /** The stand-in's own report answer (one server serves the whole run), put back after each test. */
    private Api ownReport;

    @Before
    public void keepTheReportAnswer() throws Exception {
        ownReport = ReflectionHelpers.<Map<String, Api>>getField(BackendServer.shared(), "routes").get("room/live/report");
    }

    @After
    public void putTheReportAnswerBack() throws Exception {
        BackendServer.shared().route("room/live/report", ownReport);
    }

    @Test
    public void theStopCodeEndsTheBroadcast() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("live-report-device");
        // Every report now fails with 552041, the one code the class comment says ends the
        // broadcast.
        server.route("room/live/report", c -> { throw new ApiError(552041, "stop"); });
        AtomicBoolean stopped = new AtomicBoolean();
        LiveReport report = new LiveReport(() -> stopped.set(true));
        report.startReporting(1, 1);
        // Polls up to 160 times with 50 ms sleeps, about 8 s, which covers at least one 5 s report
        // tick. Idling the main looper lets callbacks posted there run, and the loop exits early
        // once stopped is set.
        for (int i = 0; i < 160 && !stopped.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        report.stopReporting();
        assertTrue(stopped.get());
    }

    @Test
    public void otherFailuresKeepReporting() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("live-report-device");
        LiveReport report = new LiveReport(() -> { });
        server.route("room/live/report", c -> { throw new ApiError(500, "busy"); });
        // On a Completable, blockingGet returns null when the stream completes and the Throwable
        // when it fails. A 500 error is swallowed and the request completes, while 552041 comes
        // back as an error.
        assertNull(report.requestLiveReport(1, 1).ignoreElements().blockingGet());
        server.route("room/live/report", c -> { throw new ApiError(552041, "stop"); });
        assertNotNull(report.requestLiveReport(1, 1).ignoreElements().blockingGet());
    }
}
