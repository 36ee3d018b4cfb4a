/*
 * Checks that ReportModel.fetchReasons, with only a logged-in test backend behind it, falls back
 * to the app's built-in reasons. The first and last entries are compared to identify the built-in
 * list.
 */
package com.galnotec.live.room.reprot.model;

import static org.junit.Assert.assertEquals;


import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.app.TestApp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The report screen's reasons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ReportModelTest {

    @Test
    public void anUnreachableReasonListFallsBackToTheBuiltInReasons() throws Exception {
        // The stand-in does not serve the reason list from the static-resource host.
        RoomTestBackend.loggedIn("report-device");
        // blockingFirst waits for the first emitted list.
        ArrayList<String> reasons = new ReportModel().fetchReasons().blockingFirst();
        assertEquals("色情暴力", reasons.get(0));
        assertEquals("其他原因", reasons.get(reasons.size() - 1));
    }
}
