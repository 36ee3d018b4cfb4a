package com.galnotec.live.room.container2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fun box: the room's businesses in a grid (those with an image), a tap opening the business in the activity hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomHdQqBoxDialogTest {

    @Test
    public void theFunBoxListsTheBusinessesAndOpensTheChosenOne() throws Exception {
        GameBusinessApis apis = GameBusinessApis.register(BackendServer.shared());
        apis.putRoomBoxItem("Guard", "守护", "https://img.example/guard.png", "");
        apis.putRoomBoxItem("Hidden", "no image", "", "");
        apis.putRoomBoxItem("GiftWall", "礼物墙", "https://img.example/wall.png", "");
        apis.putSiteCard(3, "礼物墙", "GiftWall", "https://img.example/wall.png", "https://h5.example/wall");
        RoomWatchActivity room = RoomScreens.watchNewRoom("funbox");
        try {
            room.findViewById(324238).performClick();
            RoomHdQqBoxDialog box = (RoomHdQqBoxDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdQqBoxDialog/this");
            RecyclerView grid = box.mBinding.recyclerView;
            RoomScreens.waitFor(() -> grid.getAdapter().getItemCount() > 0);
            assertEquals(2, grid.getAdapter().getItemCount());
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 720, 1280);

            grid.getChildAt(1).performClick();
            RoomHdV2ContainerDialog wall = (RoomHdV2ContainerDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/GiftWall");
            RoomScreens.waitFor(() -> !wall.isAdded() || wall.mBinding.titleTv.getText().length() > 0);
            assertEquals("礼物墙", wall.mBinding.titleTv.getText().toString()); // the box stays open with the business it read
            wall.dismiss();
            box.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
