/*
 * Checks the chat limit dialog first from a viewer's seat and then from the host's, against the
 * shared backend. The viewer's confirm must reach the backend, yet leave the dialog open and store
 * nothing. The host's confirm must close the dialog and store the value. A fresh host dialog must
 * then load that value and check the same option.
 */
package com.galnotec.social.room.fossa.view.chatlimit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room public chat limit: a viewer can't set it; the host picks one, it is saved, and the dialog opens on it next time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomChatLimitDialogTest {

    /**
     * Scans the backend's call log while holding the store's lock, returning true once any entry
     * names the setChat path.
     */
    private static boolean setChatAsked(Store store) {
        synchronized (store) {
            for (String entry : store.log) if (entry.contains("room/room/setChat")) return true;
        }
        return false;
    }

    @Test
    public void onlyTheHostSetsTheLimitAndItIsShownAgain() throws Exception {
        String name = "chatlimit-" + System.nanoTime();
        RoomWatchActivity room = RoomScreens.watchNewRoom(name);
        ScreensSocialApis apis = ScreensSocialApis.register(BackendServer.shared());
        try {
            RoomChatLimitDialog asViewer = new RoomChatLimitDialog(room);
            asViewer.show();
            asViewer.optionButtons[5].setChecked(true);
            asViewer.confirmButton.performClick();
            Store store = BackendServer.shared().store();
            // Waits until the viewer's request has reached the backend log.
            RoomScreens.waitFor(() -> setChatAsked(store));
            TestApp.waitForTheWire(); // the call is logged before it is answered: the refusal comes back
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(asViewer.isShowing());
            // No limit is saved for this room after the viewer's attempt.
            assertNull(apis.chatLimits.get(room.getRoomId()));
            asViewer.dismiss();

            // the host signs in on this device: the account switch closes the open room, which
            // the host opens again
            RoomTestBackend.loggedIn(name + "-broad");
            // The same room id is opened again, now with the host signed in.
            RoomWatchActivity hostRoom = RoomScreens.watch(room.getRoomId());
            RoomChatLimitDialog asHost = new RoomChatLimitDialog(hostRoom);
            asHost.show();
            asHost.optionButtons[5].setChecked(true); // ten seconds between messages
            asHost.confirmButton.performClick();
            RoomScreens.waitFor(() -> !asHost.isShowing());
            // Option index 5 is saved for the room as 11.
            assertEquals(Integer.valueOf(11), apis.chatLimits.get(room.getRoomId()));
            assertFalse(asHost.isShowing());
            assertTrue(AppSetup.toasts().contains("设置成功"));

            RoomChatLimitDialog again = new RoomChatLimitDialog(hostRoom);
            // The new dialog fills in the saved limit after it is constructed, so the test waits
            // for option 5 to be checked. selectedLimit then holds the same 11.
            RoomScreens.waitFor(() -> again.optionButtons[5].isChecked());
            assertTrue(again.optionButtons[5].isChecked());
            assertEquals(11, again.selectedLimit);
        } finally {
            room.presenter.closeSocket();
        }
    }
}
