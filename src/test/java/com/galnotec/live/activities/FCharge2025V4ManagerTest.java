/*
 * Sends Activity socket messages for the recharge-bag activity into a watched room and finds its
 * icon in the right carousel by id "FCharge2025V4-" plus the name. A first Open adds the icon with
 * status 0. A second Open updates the same icon's status and user type, and its picture loads. A
 * click opens the room task dialog, and Close removes the icon. A phone-sized test checks that a
 * tap on the visible icon opens the first-recharge offer. Both tests close the socket and finish
 * the room even on failure.
 */
package com.galnotec.live.activities;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recharge-bag activity icon: the room's Open message puts one icon in the right carousel (a second Open updates it), a tap opens the room task page, Close removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FCharge2025V4ManagerTest {

    private static final String NAME = "RechargeBag2025V2";
    /**
     * Template fields spliced into every message body below.
     */
    private static final String TPL = "\"tplVersion\":\"v2\",\"pcTemplateName\":\"RechargeBag2025V2\"";

    @Test
    public void openUpdatesAndCloseTheIcon() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("recharge-bag");
        try {
            RoomRightActIconContainer icons = room.getBottomHolder().rightActIconContainer;
            room.sendMessage("Activity", "{\"name\":\"" + NAME + "\",\"msgType\":\"Open\",\"message\":{" + TPL + ",\"userType\":1,\"states\":0}}");
            // Idling runs the posted UI work, so the icon exists before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            FCharge2025V4Manager.Icon icon = (FCharge2025V4Manager.Icon) icons.findChildById("FCharge2025V4-" + NAME);
            assertNotNull(icon);
            // The first Open's states value of 0 appears as the icon's status.
            assertEquals(0, icon.getStatus());

            room.sendMessage("Activity", "{\"name\":\"" + NAME + "\",\"msgType\":\"Open\",\"message\":{" + TPL + ",\"userType\":2,\"states\":1}}");
            shadowOf(Looper.getMainLooper()).idle();
            // The same object as before: a second Open updates the icon in place rather than
            // adding another.
            assertEquals(icon, icons.findChildById("FCharge2025V4-" + NAME));
            assertEquals(1, icon.getStatus());
            assertEquals(2, icon.getUserType());
            waitFor(() -> icon.getDrawable() != null); // the skin's picture, served by the stand-in
            assertNotNull(icon.getDrawable());

            icon.performClick();
            // The click opens the dialog fragment later, so the test waits for its tag.
            waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/RoomTask") != null);
            assertNotNull(room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/RoomTask"));

            room.sendMessage("Activity", "{\"name\":\"" + NAME + "\",\"msgType\":\"Close\",\"message\":{" + TPL + "}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(icons.findChildById("FCharge2025V4-" + NAME));
        } finally {
            // Closes the room's socket and finishes the activity so nothing keeps running into
            // later tests.
            room.presenter.closeSocket();
            room.finish();
        }
    }

    /** On a phone the icon stands in the room's right column, clear of the chat: a finger on it opens the first-recharge offer. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aFingerOnTheIconOpensTheOffer() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("recharge-tap");
        try {
            room.sendMessage("Activity", "{\"name\":\"" + NAME + "\",\"msgType\":\"Open\",\"message\":{" + TPL + ",\"userType\":1,\"states\":0}}");
            shadowOf(Looper.getMainLooper()).idle();
            FCharge2025V4Manager.Icon icon = (FCharge2025V4Manager.Icon) room.getBottomHolder().rightActIconContainer.findChildById("FCharge2025V4-" + NAME);
            // The picture must be loaded before the layout below, so the icon has content to show
            // when it is placed.
            waitFor(() -> icon.getDrawable() != null);
            // Lays the room out on a phone screen; the returned window is where the tap is
            // dispatched.
            View window = PhoneScreen.show(room, "room-first-recharge");
            assertTrue(PhoneScreen.onScreen(icon));
            PhoneScreen.tap(window, icon);
            assertNotNull(room.getSupportFragmentManager().findFragmentByTag("FChargeV4Dialog20251103"));
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}
