package com.galnotec.social.room.fossa.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.center.v2.BtnListView;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.live.RoomLiveActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Going live: the start-live entry loads the beauty bundle, checks avatar, phone and the right to go live, and opens the own live room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveHelperTest {

    @Test
    public void theStartLiveEntryOpensTheOwnLiveRoom() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("golive-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        me.avatar = server.baseUrl() + "/img/avatar/" + me.userId + ".png";
        me.mobile = "13800000001";
        UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BtnListView list = new BtnListView(home, null);
        home.setContentView(list);

        // not a certified broadcaster yet: the checks end at the right to go live
        list.findViewById(R.id.startBroadcasting).performClick();
        RoomScreens.waitFor(() -> server.store().calls().stream().anyMatch(c -> c.endsWith(" room/live/canLive user=" + me.userId)));
        // the call is logged before it is answered: the refusal comes back and is handled first
        TestApp.waitForTheWire();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        me.isBroad = 1;
        Thread.sleep(600); // the entry drops a second tap within half a second
        list.findViewById(R.id.startBroadcasting).performClick();
        RoomScreens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RoomLiveActivity.class.getName(), next.getComponent().getClassName());
        RoomLiveActivity room = Robolectric.buildActivity(RoomLiveActivity.class, next).create().start().resume().get();
        assertTrue(FRoomManager.isTopLive());
        assertEquals(me.userId, FRoomManager.getTopRoomId());
    }
}
