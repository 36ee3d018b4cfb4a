/*
 * Checks that a viewer is asked to follow the broadcaster. The test feeds two socket messages into
 * a new room, one calling the broadcaster to an official room and one stopping the live, and then
 * expects a confirm dialog. Pressing its button starts RoomWatchActivity for the official room.
 */
package com.galnotec.room.zt.base.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The room's dialogs: a broadcaster called to the official room takes the viewers along when the live stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomDialogsTest {

    @Test
    public void aViewerIsAskedToFollowTheBroadcasterToTheOfficialRoom() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("official-move");
        try {
            long broad = room.getBroadId2();
            // Any id other than the current room's will do; for example, a broadcaster id of 12
            // gives 1012, and the test only checks that this id reaches the next intent.
            long official = broad + 1000;
            room.sendMessage("PullMic", "{\"userId\":" + broad + ",\"roomId\":" + official + ",\"time\":5}");
            // The stop comes after the call to the official room, with no time left, which is the
            // point at which the dialog is expected.
            room.sendMessage("LiveStop", "{\"userId\":" + broad + ",\"leftTime\":0}");
            RoomScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
            ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("主播即将参加官方活动，需要您的支持~赶快和主播一起前往官方房吧~",
                    ((TextView) dialog.findViewById(R.id.dialog_content_text)).getText().toString());

            dialog.findViewById(R.id.dialog_sure).performClick();
            Intent next = shadowOf(room).getNextStartedActivity();
            assertEquals(RoomWatchActivity.class.getName(), next.getComponent().getClassName());
            // The room id travels as a string extra, as in the app's other room intents.
            assertEquals(String.valueOf(official), next.getStringExtra("roomId"));
        } finally {
            room.presenter.closeSocket();
        }
    }
}
