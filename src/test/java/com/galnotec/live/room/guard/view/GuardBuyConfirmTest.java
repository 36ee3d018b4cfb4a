/*
 * Feeds the room presenter a failed Gift reply carrying an error code and message. It checks that
 * a ConfirmDialog shows that message verbatim, and that its confirm button adds the guard page
 * fragment to the room. Open-command listeners are reset before the room opens, so the click
 * reaches this room.
 */
package com.galnotec.live.room.guard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.router.open.VOpen;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A gift refused for want of a guard offers the guard purchase, which opens the room's guard page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuardBuyConfirmTest {

    @Test
    public void aGiftRefusedForWantOfAGuardOffersTheGuardPage() throws Exception {
        // rooms left open by earlier tests stop listening to open commands
        VOpen.observable = null;
        RoomWatchActivity room = RoomScreens.watchNewRoom("guardbuy");
        try {
            // dispatchFcMsg takes the reply in the shape the socket would deliver: status 0 with
            // an error code rather than a success payload.
            room.presenter.dispatchFcMsg("Gift", new JSONObject()
                    .put("status", 0).put("fc", "Gift").put("errorCode", 552149).put("errorMsg", "开通守护即可赠送"));
            RoomScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
            ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
            assertEquals("开通守护即可赠送", confirm.contentTextView.getText().toString());
            confirm.sureView.performClick();
            // The tag names the container dialog opened on its guard tab.
            assertNotNull(room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/Guard"));
        } finally {
            room.presenter.closeSocket();
        }
    }
}
