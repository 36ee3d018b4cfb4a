package com.galnotec.live.room.guard.anim;

import static org.junit.Assert.assertEquals;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A guard purchase (BuyGuardMsg) in the room plays the guard SVGA for the buyer and the broadcaster, then clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuardAnimViewTest {

    @Test
    public void aGuardPurchasePlaysTheGuardAnimation() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("guardbuy");
        try {
            RoomScreens.waitFor(() -> room.findViewById(R.id.mGuardAnimView) != null);
            GuardAnimView guard = room.findViewById(R.id.mGuardAnimView);
            room.sendMessage("BuyGuardMsg", "{\"userId\":71,\"broadId\":72,\"userAvater\":\"\",\"broadAvater\":\"\"}");
            assertEquals(1, guard.queue.size());
            // the tag is set once the parsed animation has started; the finished one leaves the queue
            RoomScreens.waitFor(() -> guard.getTag() != null && guard.queue.isEmpty());
            assertEquals(71, ((GuardAnimInfo) guard.getTag()).getUserId());
            assertEquals(72, ((GuardAnimInfo) guard.getTag()).getBroadId());
            assertEquals(0, guard.queue.size());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
