/*
 * Checks the room's activity list against the shared test backend. Two activities are registered,
 * one of them with an empty image, and then a room is watched. A click on a bar view opens the hub
 * dialog, and the list fragment appears inside it as a child. The list must show one row, and a
 * click on that row must start the web activity, which the Robolectric shadow records instead of
 * launching. The room's socket is closed in finally whether or not an assertion fails.
 */
package com.galnotec.live.room.container2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.RoomApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's activity list ("精彩活动"): the running activities with an image, a tap opening the activity's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomJcActFragmentTest {

    @Test
    public void listsTheRunningActivitiesAndOpensTheChosenPage() throws Exception {
        // The activities are put on the shared server before the room opens, so any load the room
        // makes already sees both of them.
        RoomApis apis = RoomApis.register(BackendServer.shared());
        apis.runActivity("Dragon", "dragon", "https://img.example/dragon.png", "https://webhost.example/act/dragon");
        // The empty image field marks the activity the list is expected to leave out, and the
        // later count of one depends on this.
        apis.runActivity("Hidden", "no image", "", "https://webhost.example/act/hidden");
        RoomWatchActivity room = RoomScreens.watchNewRoom("jcact");
        try {
            room.findViewById(324235).performClick();
            // findFragmentByTag returns null when no fragment with this tag has been added, so the
            // click above must already have shown the hub.
            RoomHdV2ContainerDialog hub = (RoomHdV2ContainerDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/Inner/JcAct");
            // The list is added to the hub as a child fragment at a later point, so the test polls
            // until it exists and has a view before reading its binding.
            RoomScreens.waitFor(() -> hub.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RoomJcActFragment && f.getView() != null));
            RoomJcActFragment list = (RoomJcActFragment) hub.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RoomJcActFragment).findFirst().get();
            RecyclerView rows = list.mBinding.recyclerView;
            // The adapter fills once the backend answers, so the test waits for any rows before it
            // asserts the exact count.
            RoomScreens.waitFor(() -> rows.getAdapter().getItemCount() > 0);
            assertEquals(1, rows.getAdapter().getItemCount());
            // RecyclerView creates child views only during layout, so without this measure and
            // layout at 720 by 1280 the call getChildAt(0) would return null.
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 1280);
            rows.getChildAt(0).performClick();
            Intent web = shadowOf(room).getNextStartedActivity();
            assertEquals("com.galnotec.live.web.WebActivity", web.getComponent().getClassName());
            // The hub is dismissed before finally closes the socket.
            hub.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
