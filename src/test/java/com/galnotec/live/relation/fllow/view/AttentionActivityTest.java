/*
 * Seeds a follower with two followed users, one of them on air, plus a third broadcaster with a
 * crowded room, then opens the follow list as the app does. rows turns the adapter into names for
 * the assertions. The later checks lay the window out with PhoneScreen so view holders exist
 * before their views are measured, tapped or clicked. The test ends by unfollowing one user
 * through the more button, the unfollow dialog and its confirmation, then checks both the list and
 * the server's following set.
 */
package com.galnotec.live.relation.fllow.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.relation.commbean.RelationBean;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Follow list: recommended rooms on page 1 over the followed users; a followed user on air opens the room; unfollow after a confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class AttentionActivityTest {

    /**
     * RelationBean rows become nicknames and every other row becomes its class's simple name, so
     * recommended rooms stay in the list without reading as followed users.
     */
    private static List<String> rows(AttentionActivity activity) {
        List<String> rows = new ArrayList<>();
        for (Object o : activity.adapter.getData()) {
            rows.add(o instanceof RelationBean ? ((RelationBean) o).getNickName() : o.getClass().getSimpleName());
        }
        return rows;
    }

    @Test
    public void listsRecommendedRoomsAndFollowsThenUnfollowsOne() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (FUser tells whose list this is)
        BackendServer server = RoomTestBackend.loggedIn("follower-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User a = server.store().newUser();
        Store.User b = server.store().newUser();
        // a is followed before b, and the test expects them as the last two rows in this order.
        me.following.add(a.userId);
        me.following.add(b.userId);
        server.store().roomOf(b).liveState = 1; // a followed user on air
        Store.User live = server.store().newUser();
        server.store().roomOf(live).liveState = 1;
        for (long v = 1; v <= 1000; v++) server.store().roomOf(live).viewers.add(-v); // the hottest, above rooms earlier tests left on air

        AttentionActivity.start(RuntimeEnvironment.getApplication(), me.userId);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class, started).setup().get();
        // Waits for b's row; the recommended rooms are asserted right after, so they are expected
        // to be in by then as well.
        waitFor(() -> rows(activity).contains(b.nickName));
        List<String> shown = rows(activity);
        List<String> recommended = new ArrayList<>(); // with rooms that earlier tests left on air
        for (Object o : activity.adapter.getData()) {
            if (o instanceof com.galnotec.social.home.dl.RecommendBroadBean) {
                recommended.add(((com.galnotec.social.home.dl.RecommendBroadBean) o).nickname().toString());
            }
        }
        // The message prints every row, so a failure shows what the list held instead.
        assertTrue(shown.toString(), recommended.contains(live.nickName));
        // The followed users come after the recommended rows: a second to last, b last.
        assertEquals(a.nickName, shown.get(shown.size() - 2));
        assertEquals(b.nickName, shown.get(shown.size() - 1));

        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.fans_rlv);
        // the followed user on air: the row shows its live badge, and a finger on the avatar opens the room
        list.scrollToPosition(shown.indexOf(b.nickName));
        android.view.View window = activity.getWindow().getDecorView();
        // Scrolling only asks for a position. This layout pass binds the row, so its view holder
        // below is not null and its views have sizes.
        PhoneScreen.layOut(window);
        android.view.View row = list.findViewHolderForAdapterPosition(shown.indexOf(b.nickName)).itemView;
        android.widget.ImageView mark = row.findViewById(R.id.attention_item_live_state);
        assertTrue(PhoneScreen.onScreen(mark));
        assertEquals(R.drawable.ic_live_round, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // The badge must be at least 1.5 times as wide as it is tall; for example, 30 px high
        // needs 45 px wide. The message gives the measured size.
        assertTrue(mark.getWidth() + "x" + mark.getHeight(), mark.getWidth() >= mark.getHeight() * 3 / 2); // room for its word
        PhoneScreen.tap(window, row.findViewById(R.id.attention_item_avatar));
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing intent is reported as null instead of throwing, so the failure reads as the
        // wrong activity.
        assertEquals("com.galnotec.room.zt.u.RoomWatchActivity", room == null ? null : room.getComponent().getClassName());
        server.store().roomOf(b).liveState = 0;

        list.scrollToPosition(shown.indexOf(a.nickName));
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        android.widget.TextView more = list.findViewHolderForAdapterPosition(shown.indexOf(a.nickName)).itemView
                .findViewById(R.id.attention_item_more);
        assertTrue(PhoneScreen.onScreen(more));
        assertEquals("更多", more.getText().toString());
        // Opens the unfollow dialog. Its unfollow view raises a ConfirmDialog, and that dialog's
        // sure button sends the unfollow.
        more.performClick();
        activity.unAttentionDialog.unAttentionView.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        // Waits for a's row to leave the list, then checks that the server dropped the follow and
        // that b is still the last row.
        waitFor(() -> !rows(activity).contains(a.nickName));
        assertFalse(rows(activity).contains(a.nickName));
        assertFalse(me.following.contains(a.userId));
        assertEquals(b.nickName, rows(activity).get(rows(activity).size() - 1));
        server.store().roomOf(live).liveState = 0; // off air again for the tests after this one
    }
}
