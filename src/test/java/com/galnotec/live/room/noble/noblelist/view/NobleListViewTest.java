/*
 * Opens a watched room, grants the current user a noble rank on the backend, and opens the user
 * list from the online count in the top bar. It then finds the NobleListView inside the user list
 * fragment. The test checks the noble tab's count and the head seats as NobleJoin and NobleLeave
 * messages arrive. Each change is awaited because the list and the tab title update
 * asynchronously.
 */
package com.galnotec.live.room.noble.noblelist.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.container2.RoomHdV2ContainerDialog;
import com.galnotec.live.room.container2.RoomUserListFragment;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user list's noble tab: the room's nobles from the server, then NobleJoin and NobleLeave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NobleListViewTest {

    /**
     * Depth-first search of the view tree that returns the first NobleListView, or null if none is
     * attached yet.
     */
    private static NobleListView find(View v) {
        if (v instanceof NobleListView) return (NobleListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NobleListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the name text of one head seat, chosen by that seat's view id.
     */
    private static String seat(NobleListView list, int id) {
        return ((TextView) list.getHeadView().findViewById(id).findViewById(R.id.tv_user_name)).getText().toString();
    }

    @Test
    public void showsTheRoomsNoblesAndFollowsJoinAndLeave() throws Exception {
        UserMarketApis apis = UserMarketApis.register(BackendServer.shared());
        RoomWatchActivity room = RoomScreens.watchNewRoom("noblelist");
        try {
            // Granted after the room opens but before the list opens, so the list's fetch counts
            // one noble.
            apis.grantNoble(FUser.INSTANCE.getUserId(), 3, 10);
            room.getTopHolder().onlineNumView.performClick();
            RoomHdV2ContainerDialog hub = (RoomHdV2ContainerDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/Inner/UserList");
            RoomScreens.waitFor(() -> hub.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RoomUserListFragment && f.getView() != null));
            Fragment users = hub.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RoomUserListFragment).findFirst().get();
            RoomUserListFragment fragment = (RoomUserListFragment) users;
            NobleListView nobles = find(users.requireView());
            // String.valueOf copes with a tab text that is still null while loading.
            RoomScreens.waitFor(() -> "贵族(1)".equals(String.valueOf(fragment.binding.tabLayout.getTabAt(1).getText())));
            assertEquals("贵族(1)", fragment.binding.tabLayout.getTabAt(1).getText().toString());
            // With one noble, the center seat still shows the empty-seat text.
            assertEquals("虚位以待", seat(nobles, R.id.head_center));

            // User 9 joins with noble level 7 and weight 1000, takes the left seat, and the count
            // rises to 2.
            room.sendMessage("NobleJoin", "{\"user\":{\"userId\":9,\"nickName\":\"duke\",\"nobleLevel\":7,\"weight\":1000}}");
            RoomScreens.waitFor(() -> "duke".equals(seat(nobles, R.id.head_left)));
            assertEquals("duke", seat(nobles, R.id.head_left));
            assertEquals("贵族(2)", fragment.binding.tabLayout.getTabAt(1).getText().toString());

            // User 9 leaves, the count returns to 1, and the center seat is empty again.
            room.sendMessage("NobleLeave", "{\"userId\":9}");
            RoomScreens.waitFor(() -> "贵族(1)".equals(String.valueOf(fragment.binding.tabLayout.getTabAt(1).getText())));
            assertEquals("虚位以待", seat(nobles, R.id.head_center));
            // The container dialog is dismissed before the room's socket closes.
            hub.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
