package com.galnotec.room.zt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.router.VLRouter;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** In-room links reach the open room through the app router; a noble trial card must be above the own level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FRoomActivityTest {

    @Test
    public void aNobleCardLinkAsksOnlyForAHigherLevel() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("link-viewer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomWatchActivity.class);
        intent.putExtra("roomId", "701");
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, intent).create().start().resume().get();

        VLRouter.start("JHSS://MHT/UseNobleCard?nobleLv=0&goodsId=5", room);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不可以使用同等级体验卡哦~", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        VLRouter.start("JHSS://MHT/UseNobleCard?nobleLv=3&goodsId=5", room);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
