/*
 * Drives ReportActivity through three flows against a backend with a logged-in user. Submitting
 * takes the picked reason from the reason view and the remark from the input, and posts them with
 * the userId and roomId extras; the test reads the reports the backend recorded. Blocking goes
 * through the shield button and a ConfirmDialog and is checked in the backend's user store. The
 * third test shows the page on a phone-sized screen through PhoneScreen and taps the back arrow at
 * its position. Each test destroys its activity controller in finally.
 */
package com.galnotec.live.room.reprot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.RoomApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Reporting a user: the picked reason and the remark go to the report form with the user and room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ReportActivityTest {

    @Test
    public void submitsThePickedReasonAndRemarkThenCloses() throws Exception {
        AppSetup.routesAndAnalytics();
        // The handle returned by RoomApis.register records each submitted report in its reports
        // list.
        RoomApis apis = RoomApis.register(RoomTestBackend.loggedIn("report-sender"));
        // Logging in again under the same name yields the current user's id, which the expected
        // report ends with.
        long me = LoginModel.INSTANCE.loginAloneWithUser("report-sender", 1, "").blockingFirst().getUserId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("userId", 4242L).putExtra("roomId", 77L);
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        ReportActivity report = controller.get();
        try {
            // Reasons load asynchronously, and until they arrive there are no reason views to
            // click.
            RoomScreens.waitFor(() -> report.reasonView.reasons != null);
            // nothing picked: nothing is sent
            report.findViewById(R.id.mRightBtn).performClick();
            assertEquals(0, apis.reports.size());

            // Index 1 is the second reason, whose text appears in the expected report.
            report.reasonView.reasonViews.get(1).performClick();
            report.remarkInput.setText("spam spam");
            report.findViewById(R.id.mRightBtn).performClick();
            RoomScreens.waitFor(report::isFinishing);
            // The recorded report lists the user id, room id, reason and remark, then "by" and the
            // sender's id.
            assertEquals("[4242 77 政治敏感 spam spam by " + me + "]", apis.reports.toString());
            assertTrue(report.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Confirming the block dialog blacklists the reported user, not the room id. */
    @Test
    public void theBlockDialogBlacklistsTheReportedUser() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("report-blocker");
        // Logs in the blocked user first only to learn its id, then logs back in as the blocker;
        // this order makes the blocker the current user, whose blacklist is written.
        long other = LoginModel.INSTANCE.loginAloneWithUser("report-blocked", 1, "").blockingFirst().getUserId();
        long me = LoginModel.INSTANCE.loginAloneWithUser("report-blocker", 1, "").blockingFirst().getUserId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("userId", other).putExtra("roomId", 77L);
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        try {
            controller.get().findViewById(R.id.mRightBtnShield).performClick();
            ((ConfirmDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
            RoomScreens.waitFor(controller.get()::isFinishing);
            // The blocker's blacklist in the backend store must hold the reported user's id.
            assertTrue(server.store().user(me).blacked.contains(other));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The report page's back arrow, below the status bar where a finger lands on it, leaves the page. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theBackArrowLeavesThePage() throws Exception {
        RoomTestBackend.loggedIn("report-back");
        // Built without extras; only the layout and the back arrow are checked.
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        try {
            RoomScreens.waitFor(() -> controller.get().reasonView.reasons != null);
            // PhoneScreen.show returns the window view that the later tap is dispatched to.
            View window = PhoneScreen.show(controller.get(), "report");
            View back = controller.get().getX8ToolBar().leftIconView;
            assertTrue(PhoneScreen.onScreen(back));
            // the top row keeps the status-bar band free, as the app's other pages do
            int statusBar = AppExtKt.getStatusBarHeight(controller.get());
            // Checks the back arrow and both right-hand buttons of the top row.
            for (View top : new View[]{back, controller.get().findViewById(R.id.mRightBtnShield), controller.get().findViewById(R.id.mRightBtn)}) {
                int[] at = new int[2];
                top.getLocationInWindow(at);
                // A y position in the window below the status-bar height would put the view under
                // the status bar.
                assertTrue(at[1] + " in the status bar", at[1] >= statusBar);
            }
            // Tapping through the window view rather than calling performClick means the arrow
            // must receive a touch at its on-screen position.
            PhoneScreen.tap(window, back);
            assertTrue(controller.get().isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
