/*
 * Checks the home pop-up queue of HomeDialogs. When shown on an activity that is not created yet,
 * no child sends a request. After setup, the three children fetch their paths one after another in
 * order. asked reads the server's call log from a given index and keeps only these three paths.
 */
package com.galnotec.live.main.homedialogs.v8;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Home pop-up queue: children that could not run are retried on resume, one after another in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeDialogsTest {

    /**
     * The order here is the order in which the requests are expected.
     */
    private static final List<String> PATHS = List.of("system/version/query", "system/home/icon/base", "system/home/icon/rec");

    /**
     * Each logged call has the path as its second space-separated word. Calls before from are
     * skipped, so requests made during sign-in are not counted.
     */
    private static List<String> asked(BackendServer server, int from) {
        List<String> asked = new ArrayList<>();
        List<String> calls = server.store().calls();
        for (String call : calls.subList(from, calls.size())) {
            String path = call.split(" ")[1];
            if (PATHS.contains(path)) asked.add(path);
        }
        return asked;
    }

    @Test
    public void childrenThatCouldNotRunAreRetriedInOrderOnResume() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("dialogs-device");
        Xiu8PrivateInfo.grantPhone();
        // Marks where the log stands before the queue runs.
        int from = server.store().calls().size();
        // not created yet: every child reports that it could not run
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        HomeDialogs.Companion.show(controller.get());
        // 300 ms of real time gives any early request the chance to appear.
        Thread.sleep(300);
        assertEquals(List.of(), asked(server, from));

        controller.setup();
        // Polls for up to 50 rounds of 100 ms, idling the main looper each round so the retries
        // made on resume can run.
        for (int i = 0; asked(server, from).size() < 3 && i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(PATHS, asked(server, from));
    }
}
