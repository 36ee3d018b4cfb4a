package com.galnotec.live.room.archives.view.archives.archorcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The broadcaster card a room opens: the broadcaster from the server, followed from its footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AnchorCardDialogTest {

    @Test
    public void showsTheBroadcasterAndItsFooterFollows() throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom("anchor-viewer");
        try {
            Store store = BackendServer.shared().store();
            Store.User broad = store.user(store.rooms.get(room.getRoomId()).broadId);
            AnchorCardDialog.show8(room, broad.userId, room.getRoomId());
            AnchorCardDialog card = (AnchorCardDialog) room.getSupportFragmentManager().findFragmentByTag("#RoomAnchorCardDialog");
            TextView name = card.requireView().findViewById(R.id.tv_name);
            RoomScreens.waitFor(() -> broad.nickName.contentEquals(name.getText()));
            assertEquals(broad.nickName, name.getText().toString());
            assertEquals(false, card.isFollowing());

            card.requireView().findViewById(R.id.view_foot).findViewById(R.id.tv_follow).performClick();
            RoomScreens.waitFor(card::isFollowing);
            assertTrue(card.isFollowing());
            assertTrue(store.user(FUser.INSTANCE.getUserId()).following.contains(broad.userId));
            card.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
