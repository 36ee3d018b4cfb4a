package com.galnotec.live.room.container2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fun box, opened by finger from the shown room's bar: its title and close on its sheet, the room's businesses in a grid (those with an image), a tap opening the business in the activity hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomHdQqBoxDialogTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theFunBoxListsTheBusinessesAndOpensTheChosenOne() throws Exception {
        GameBusinessApis apis = GameBusinessApis.register(BackendServer.shared());
        apis.putRoomBoxItem("Guard", "守护", "https://img.example/guard.png", "");
        apis.putRoomBoxItem("Hidden", "no image", "", "");
        apis.putRoomBoxItem("GiftWall", "礼物墙", "https://img.example/wall.png", "");
        apis.putSiteCard(3, "礼物墙", "GiftWall", "https://img.example/wall.png", "https://h5.example/wall");
        RoomWatchActivity room = RoomScreens.watchNewRoom("funbox");
        try {
            PhoneScreen.tap(room.getWindow().getDecorView(), room.findViewById(324238));
            RoomHdQqBoxDialog box = (RoomHdQqBoxDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdQqBoxDialog/this");
            RecyclerView grid = box.mBinding.recyclerView;
            RoomScreens.waitFor(() -> grid.getAdapter().getItemCount() > 0);
            assertEquals(2, grid.getAdapter().getItemCount());
            // the sheet at its window's height (the room's below the video): its close lies inside it
            View sheet = box.getDialog().getWindow().getDecorView();
            int height = box.getDialog().getWindow().getAttributes().height;
            PhoneScreen.layOut(sheet, height);
            int[] at = new int[2];
            box.mBinding.closeIv.getLocationInWindow(at);
            assertTrue(at[1] >= 0 && box.mBinding.closeIv.isShown());
            assertTrue(box.mBinding.closeIv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // art with its word 关闭

            grid.getChildAt(1).performClick();
            RoomHdV2ContainerDialog wall = (RoomHdV2ContainerDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/GiftWall");
            RoomScreens.waitFor(() -> !wall.isAdded() || wall.mBinding.titleTv.getText().length() > 0);
            assertEquals("礼物墙", wall.mBinding.titleTv.getText().toString()); // the box stays open with the business it read
            wall.dismiss();
            PhoneScreen.tap(sheet, height, box.mBinding.closeIv);
            RoomScreens.waitFor(() -> !box.isAdded());
            assertFalse(box.isAdded());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
