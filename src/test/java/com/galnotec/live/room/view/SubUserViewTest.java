/*
 * Starts a live as the logged-in user so that its id serves as the mic partner. It then opens a
 * watch room, sets the partner's broad id and nick on the room info, and calls showJoinMicUser.
 * The chip's first child is the name and its second the follow button. Following is checked in the
 * backend store, and tapping the name must start an activity for the partner's room.
 * hideJoinMicUser hides the chip again, and the socket is closed in finally.
 */
package com.galnotec.live.room.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The joined-mic chip: the mic partner's name, a follow button until followed, and a tap into the partner's room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SubUserViewTest {

    @Test
    public void showsTheMicPartnerFollowsAndOpensTheirRoom() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("submic-partner");
        // startLive returns the new live's id, which becomes the partner's broad id.
        long partner = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomWatchActivity room = RoomScreens.watchNewRoom("submic");
        try {
            room.getRoomInfo().getBroad().setJoinMicBroadId(partner);
            room.getRoomInfo().getBroad().setJoinMicNick("partnerofthemic");
            // The room info is set before this call, which fills the chip from it.
            room.presenter.showJoinMicUser("");
            SubUserView chip = room.getTopHolder().subUserView;
            // The test depends on child order: index 0 is the name, index 1 the follow button.
            TextView name = (TextView) chip.getChildAt(0);
            View follow = chip.getChildAt(1);
            assertEquals(View.VISIBLE, chip.getVisibility());
            // Only the start of the nick is compared, which leaves room for the chip to shorten
            // it.
            assertTrue(name.getText().toString().startsWith("partner"));
            // The follow button shows only after the wait, so its visibility is polled.
            RoomScreens.waitFor(() -> follow.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, follow.getVisibility());

            follow.performClick();
            // The button hides once the follow has gone through.
            RoomScreens.waitFor(() -> follow.getVisibility() == View.GONE);
            // The current user's following list in the store must contain the partner.
            assertTrue(server.store().user(FUser.INSTANCE.getUserId()).following.contains(partner));

            name.performClick();
            // The room may be started from either the activity or the application context, so both
            // shadows are checked.
            RoomScreens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || shadowOf(room).peekNextStartedActivity() != null);
            Intent next = shadowOf(room).peekNextStartedActivity() != null ? shadowOf(room).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // roomId is passed as a string extra.
            assertEquals(String.valueOf(partner), next.getStringExtra("roomId"));

            room.presenter.hideJoinMicUser("");
            assertEquals(View.GONE, chip.getVisibility());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
