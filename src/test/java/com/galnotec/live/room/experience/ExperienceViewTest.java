/*
 * Drives the top bar's ExperienceView of a newly watched room through socket messages and reads
 * its user and broadcaster rows. A UserMultiExperience countdown shows the user row in
 * hours:minutes:seconds, and an ASocket001 message with state 1 hides that row. A
 * BroadMultiExperience for another broadcaster id leaves the broadcaster text empty. One for this
 * room's broadcaster shows the row, and when it runs out the row reads 00:00:00 and is hidden.
 */
package com.galnotec.live.room.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Multi-experience countdowns in the room's top bar: the user's and this room broadcaster's, counting down to hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExperienceViewTest {

    @Test
    public void countdownsShowTickAndHide() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("experience");
        try {
            ExperienceView experience = room.getTopHolder().experienceView;
            View userRow = experience.findViewById(R.id.experience_user_container);
            TextView userTime = experience.findViewById(R.id.experience_userTime);
            View anchorRow = experience.findViewById(R.id.experience_anchor_container);
            TextView anchorTime = experience.findViewById(R.id.experience_anchorTime);

            // 3725 seconds is 1 h 2 min 5 s, so the text starts as 01:02:05. The assertion checks
            // only the prefix 01:02:0, so it still passes if a tick has already made it 01:02:04.
            room.sendMessage("UserMultiExperience", "{\"countdown\":3725}");
            RoomScreens.waitFor(() -> userRow.getVisibility() == View.VISIBLE);
            assertTrue(userTime.getText().toString(), userTime.getText().toString().startsWith("01:02:0"));
            // the socket's state 1 ends the user's countdown
            room.sendMessage("ASocket001", "{\"state\":1}");
            RoomScreens.waitFor(() -> userRow.getVisibility() == View.GONE);
            assertEquals(View.GONE, userRow.getVisibility());

            // another room's broadcaster is not shown; this one's counts down to hidden
            room.sendMessage("BroadMultiExperience", "{\"countdown\":65,\"broadId\":1}");
            // Idling the main looper runs every posted task, so any update caused by the other
            // broadcaster's message would have happened before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // Empty text means the countdown was never written for the broadcaster id 1.
            assertEquals("", anchorTime.getText().toString());
            // A countdown of 1 runs out after a single tick, so one test can see the row shown and
            // then hidden.
            room.sendMessage("BroadMultiExperience", "{\"countdown\":1,\"broadId\":" + room.getBroadId2() + "}");
            RoomScreens.waitFor(() -> anchorRow.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, anchorRow.getVisibility());
            RoomScreens.waitFor(() -> anchorRow.getVisibility() == View.GONE);
            // The last tick leaves zero on screen while the row goes hidden.
            assertEquals("00:00:00", anchorTime.getText().toString());
            assertEquals(View.GONE, anchorRow.getVisibility());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
