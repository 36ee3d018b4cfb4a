/*
 * Gives the logged-in user three server conversations with unread counts 3, 2 and 0, builds the
 * row in dark mode and triggers the "MHTMsg" tip check. It polls until the row shows the total and
 * a preview, then checks the count "5", its visibility, the preview text and the white name color.
 */
package com.cq.im.app.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "my messages" row: unread total and preview from the user's conversations on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MineMsgEntryViewTest {

    @Test
    public void showsTheUnreadTotalOfTheUsersConversations() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("msg-entry");
        // The user id comes from the server, so the conversations below attach to this account.
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // The unread counts are 3, 2 and 0, so the expected total is 3 + 2 + 0 = 5.
        server.messages().putConversation(me, "sys", 0, "", "系统消息", 3);
        server.messages().putConversation(me, "fans", 0, "", "粉丝", 2);
        server.messages().putConversation(me, "story", 0, "", "动态", 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MineMsgEntryView row = new MineMsgEntryView(activity, null);
        activity.setContentView(row);
        row.setDark(true);
        TextView count = row.findViewById(R.id.mUnCounts);
        TextView preview = row.findViewById(R.id.mChatMsg);
        // The wait loop below depends on this call to start the update.
        FUser.INSTANCE.getUserTips().checkTip("MHTMsg");
        // the tip arrives on the request's thread: wait for the whole row
        for (int i = 0; i < 200 && (!"5".contentEquals(count.getText()) || preview.getText().length() == 0); i++) {
            // At most 200 rounds of 25 ms, about five seconds; each round idles the main looper so
            // posted updates reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("5", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("您暂未收到最新消息", preview.getText().toString());
        // 0xFFFFFFFF is opaque white, the name color expected after setDark(true).
        assertEquals(0xFFFFFFFF, ((TextView) row.findViewById(R.id.message_item_name)).getCurrentTextColor());
    }
}
