package com.galnotec.live.room.container2;

import com.cq.business.AppSetup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.live.room.userbean.UserRoomInfo;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The top bar's online count opens the room's user list: its audience page and tab counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomUserListFragmentTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theOnlineCountOpensTheAudienceOfTheRoom() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("userlist-viewer-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("userlist-viewer");
        long viewer = LoginModel.INSTANCE.loginAloneWithUser("userlist-viewer", 1, "").blockingFirst().getUserId();
        RoomWatchActivity room = RoomScreens.watch(roomId);
        try {
            room.getTopHolder().onlineNumView.performClick();
            RoomHdV2ContainerDialog hub = (RoomHdV2ContainerDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/Inner/UserList");
            RoomScreens.waitFor(() -> hub.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RoomUserListFragment && f.getView() != null));
            Fragment list = hub.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RoomUserListFragment).findFirst().get();
            ListView audience = list.requireView().findViewById(R.id.mListView);
            RoomScreens.waitFor(() -> audience.getAdapter().getCount() > 0);
            assertEquals(viewer, ((UserRoomInfo) audience.getAdapter().getItem(0)).getUserId());
            PhoneScreen.show(hub.getDialog().getWindow().getDecorView(), "room-user-list");
            // the row reads: its white nickname on the list's own opaque dark ground
            TextView nick = audience.getChildAt(0).findViewById(R.id.nick);
            int ground = ((ColorDrawable) audience.getBackground()).getColor();
            assertTrue(PhoneScreen.onScreen(nick) && Color.alpha(ground) == 255 && Color.luminance(nick.getCurrentTextColor()) - Color.luminance(ground) > 0.5f);
            RoomScreens.waitFor(() -> ((RoomUserListFragment) list).binding.tabGuard.getText().toString().equals("守护(0)"));
            assertEquals("守护(0)", ((RoomUserListFragment) list).binding.tabGuard.getText().toString());

            room.sendMessage("RoomUserNumber", "{\"number\":12}");
            RoomScreens.waitFor(() -> ((RoomUserListFragment) list).binding.tabLayout.getTabAt(0).getText().toString().equals("在线(12)"));
            assertEquals("在线(12)", ((RoomUserListFragment) list).binding.tabLayout.getTabAt(0).getText().toString());
            hub.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
