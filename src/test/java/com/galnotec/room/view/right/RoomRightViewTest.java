/*
 * Checks the room's right drawer as a viewer sees it. One account puts a room on air, a second
 * account opens that room through the app's own start intent, and the test waits until the
 * presenter or the room reports ready before it touches the drawer. A click on the system-chat
 * entry flips ChatManager's process-wide pure-chat flag. The finally block flips the flag back,
 * closes the socket and drives the activity through pause, stop and destroy, so later tests start
 * from the same state.
 */
package com.galnotec.room.view.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.chat2.ChatManager;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The room's right drawer: the chat filter switches, switching account without linked accounts points to linking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomRightViewTest {

    @Test
    public void chatFilterTogglesAndAnOrdinaryAccountIsAskedToLink() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("drawer-broad");
        // startLive runs as the account logged in at this point, so the room belongs to the
        // broadcaster account; the switch to the viewer comes after it.
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("drawer-viewer");
        ActivityController<RoomWatchActivity> controller =
                Robolectric.buildActivity(RoomWatchActivity.class, RoomScreens.watchIntent(roomId, 0)).setup();
        RoomWatchActivity room = controller.get();
        // The flag lives for the whole process and another test may have left it on, so every
        // expectation below is written relative to this value rather than to a fixed one.
        boolean pureBefore = ChatManager.isPureModel();
        try {
            RoomScreens.waitFor(() -> room.isPresenterReady() || room.isReady());
            RoomRightView drawer = (RoomRightView) room.getRightView();

            drawer.findViewById(R.id.mSysChat).performClick();
            assertEquals(!pureBefore, ChatManager.isPureModel());
            // The toast and the icon caption both follow pureBefore: if filtering was off before
            // the click, the filter-on toast shows and the icon then offers to stop filtering, and
            // the other way round.
            assertEquals(pureBefore ? "消息过滤已停止" : "消息过滤已开启",
                    ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            assertEquals(pureBefore ? "消息过滤" : "停止过滤", drawer.sysChatIcon.iconText);

            drawer.findViewById(R.id.mAccountIcon).performClick();
            // An ordinary viewer with no linked accounts gets a confirm dialog, which appears
            // asynchronously; the drawer's confirmDialog field is polled until it is set.
            RoomScreens.waitFor(() -> drawer.confirmDialog != null);
            assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The flag is toggled back only when the test changed it, so a failing assertion
            // before the click leaves it untouched.
            if (ChatManager.isPureModel() != pureBefore) ChatManager.togglePureModel();
            room.presenter.closeSocket();
            controller.pause().stop().destroy();
        }
    }
}
