/*
 * Drives the blacklist screen against a test backend. Two new users are blacklisted through
 * BlackListHelper, the settings entry is tapped, and BlackListActivity is built from the intent
 * that tap started. Once the adapter holds both users the rows are checked in order. Tapping the
 * first row's un-shield button must leave only the second user, both on screen and in the server's
 * record for the current user.
 */
package com.galnotec.blacklist;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.setting.setting.v2.SettingActivityV2;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** 黑名单, opened from 设置: the users blacklisted through 拉黑, and 解除拉黑 taking one off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class BlackListActivityTest {

    @Test
    public void listsTheBlacklistedAndUnShieldTakesOneOff() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        // The nanoTime suffix gives each run its own login, so users and blacklists from other
        // runs do not appear.
        BackendServer server = RoomTestBackend.loggedIn("black-list-" + System.nanoTime());
        // Server-side record of the logged-in user; its blacked set is checked at the end.
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User first = server.store().newUser();
        Store.User second = server.store().newUser();
        first.nickName = "小红";
        second.nickName = "小明";
        AtomicInteger added = new AtomicInteger();
        BlackListHelper.INSTANCE.addBlack(first.userId, added::incrementAndGet); // what 拉黑 calls, one after the other
        // Each add is awaited before the next starts, so the rows checked below come in the order
        // first, then second.
        waitFor(() -> added.get() == 1);
        BlackListHelper.INSTANCE.addBlack(second.userId, added::incrementAndGet);
        waitFor(() -> added.get() == 2);

        SettingActivityV2 settings = Robolectric.buildActivity(SettingActivityV2.class).setup().get();
        PhoneScreen.tap(settings.getWindow().getDecorView(), settings.findViewById(R.id.mBlackList));
        // Under Robolectric the tap only records the started intent, so the screen is built from
        // that intent by hand.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), started.getComponent().getClassName());
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class, started).setup().get();
        waitFor(() -> screen.getAdapter().getItemCount() == 2);
        View window = screen.getWindow().getDecorView();
        // Layout gives the RecyclerView view holders that can be looked up by position.
        PhoneScreen.layOut(window);
        RecyclerView list = screen.findViewById(R.id.mBlackListRecyclerView);
        assertEquals(first.nickName, nick(list, 0));
        assertEquals(second.nickName, nick(list, 1));

        PhoneScreen.tap(window, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_un_shield));
        waitFor(() -> screen.getAdapter().getItemCount() == 1);
        PhoneScreen.layOut(window);
        assertEquals(second.nickName, nick(list, 0));
        // Confirms the removal reached the server, not only the adapter.
        assertEquals(Collections.singleton(second.userId), me.blacked);
        assertTrue(!screen.emptyView.isShown());
    }

    /**
     * Returns the nickname text of the row at the given position and fails unless that view is on
     * screen. The row must already be laid out, or no view holder is found.
     */
    private static String nick(RecyclerView list, int position) {
        TextView nick = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tyrantCharm_common_tv_nickName);
        assertTrue(PhoneScreen.onScreen(nick));
        return nick.getText().toString();
    }
}
