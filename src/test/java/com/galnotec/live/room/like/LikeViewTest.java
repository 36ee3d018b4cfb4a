/*
 * Runs a broadcaster and a viewer against the same backend. The broadcaster starts a live room, a
 * second login watches it, and a separate socket link listens as the broadcaster. The test checks
 * taps on the viewer's LikeView for spawned icons, the backend's call log for the viewer's
 * RoomGiveLike, and the broadcaster link for a RoomGiveLikeSuc. A RoomGiveLike emitted on the
 * broadcaster link must then fly up in the viewer's float view.
 */
package com.galnotec.live.room.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.socket.SocketModel;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Likes: a tap alone does nothing; a quick second tap on the room spawns a like and sends it over the room socket, and the room's others see it fly up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class LikeViewTest {

    /**
     * The backend logs calls as strings. A match needs both the SOCKET prefix and an entry ending
     * with the RoomGiveLike of the current user's id, so likes from other users do not count.
     */
    private static boolean sentLike(BackendServer server) {
        String me = "RoomGiveLike user=" + FUser.INSTANCE.getUserId();
        return server.store().calls().stream().anyMatch(c -> c.startsWith("SOCKET") && c.endsWith(me));
    }

    /** Records the drawable of each icon put in the view. */
    private static ViewGroup.OnHierarchyChangeListener listener(List<Integer> icons) {
        // One listener shape serves both the tap view and the float view, since both add ImageView
        // children.
        return new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                icons.add(shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
    }

    @Test
    public void aTapStreakSpawnsAndSendsALike() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("likes-broad");
        // startLive, run as the broadcaster, returns the new room id. userOf then gives the
        // broadcaster's entry for that room, which link uses below.
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        Object[] broad = RoomTestBackend.userOf("likes-broad", roomId);
        // The login switches to the viewer before the room opens, so the taps and socket calls
        // below belong to the viewer.
        RoomTestBackend.loggedIn("likes-viewer");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        List<JSONObject> toBroad = new CopyOnWriteArrayList<>();
        // toBroad is a CopyOnWriteArrayList because the link's callback may add to it off the main
        // thread while the waits stream over it.
        SocketModel link = RoomTestBackend.link(broad, toBroad::add);
        try {
            View window = room.getWindow().getDecorView();
            LikeView like = room.findViewById(R.id.mLikeView);
            ViewGroup flying = room.findViewById(R.id.mLikeQpView);
            List<Integer> spawned = new ArrayList<>(), shown = new ArrayList<>();
            like.setOnHierarchyChangeListener(listener(spawned));
            flying.setOnHierarchyChangeListener(listener(shown));
            // a finger on the room: a tap alone spawns nothing, a quick second one a like
            PhoneScreen.tap(window, like);
            assertEquals(0, spawned.size());
            PhoneScreen.tap(window, like);
            assertEquals(1, spawned.size());
            RoomScreens.waitFor(() -> sentLike(server) && toBroad.stream().anyMatch(m -> "RoomGiveLikeSuc".equals(m.optString("fc"))));
            assertTrue(sentLike(server));
            // the broadcaster hears the like; its own like flies up on the viewer's screen
            assertTrue(toBroad.stream().anyMatch(m -> "RoomGiveLikeSuc".equals(m.optString("fc"))));
            Map<String, Object> broadLike = new HashMap<>();
            broadLike.put("fc", "RoomGiveLike");
            broadLike.put("id", 2);
            broadLike.put("isOpen", 1);
            // Sent from the broadcaster's side with id 2 and isOpen 1. The viewer's float view
            // should show it as click_praise_3.
            link.emit(broadLike);
            RoomScreens.waitFor(() -> !shown.isEmpty());
            PhoneScreen.show(room, "room-like");
            assertEquals(List.of(R.drawable.click_praise_3), shown);
        } finally {
            // Both sockets are closed even if a wait times out.
            link.close();
            room.presenter.closeSocket();
        }
    }
}
