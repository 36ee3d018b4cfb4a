package com.galnotec.live.room.archives.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user card a room opens for a user: the card from the server, its buttons, a follow from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArchivesDialogTest {

    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCardShowsTheServersButtonsAndAFollowTurnsIntoFollowed() throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom("card-viewer");
        try {
            Store store = BackendServer.shared().store();
            Store.User broad = store.user(store.rooms.get(room.getRoomId()).broadId);
            ArchivesDialog card = ArchivesDialog.show(room, broad.userId, room.getRoomId());
            View root = card.getWindow().getDecorView();
            RoomScreens.waitFor(() -> text(root, broad.nickName) != null);
            assertTrue(card.isShowing());
            assertTrue(text(root, "主页") != null && text(root, "举报") != null);
            assertEquals(null, text(root, "禁言"));

            text(root, "关注").performClick();
            RoomScreens.waitFor(() -> text(root, "已关注") != null);
            assertTrue(store.user(FUser.INSTANCE.getUserId()).following.contains(broad.userId));
            assertTrue(text(root, "已关注") != null);
            assertTrue(text(root, "1") != null);
            card.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
