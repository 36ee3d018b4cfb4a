/*
 * Puts two conversations for a fresh user on the test backend, gives each a last message, and
 * opens MineMsgActivity through its router key, building it from the captured intent. Once the
 * adapter holds both rows, a click on the second row shows a version toast and leaves its unread
 * count at 1. A click on the first row starts a ConversationActivity and clears its unread count
 * to 0.
 */
package com.galnotec.live.msg.mine;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.msg.bean.ConversationBean;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.router.VLRouter;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My messages: opened by its router key, lists the conversations; a row opens its conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MineMsgActivityTest {

    @Test
    public void listsConversationsAndOpensThem() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("reader-" + System.nanoTime());
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        server.messages().putConversation(me, "MySystemMsg", 0, "", "系统消息", 2);
        server.messages().putConversation(me, "FutureMsg", 0, "", "新功能", 1);
        // Adds a _lastMsgInfo map, with content and the current time, in place to each stored
        // conversation of this user.
        for (java.util.Map<String, Object> c : server.messages().conversations.get(me)) { // each with its last message
            c.put("_lastMsgInfo", com.rensano.backend.Store.map("content", "hi", "msgTime", System.currentTimeMillis()));
        }

        // start records the intent for the router key; the next two lines pick it up and build the
        // activity from it.
        VLRouter.start("JHSS://MHT/MineMsg", RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MineMsgActivity activity = Robolectric.buildActivity(MineMsgActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRv);
        BaseQuickAdapter<ConversationBean, ?> adapter = (BaseQuickAdapter<ConversationBean, ?>) list.getAdapter();
        // Rows load asynchronously, so this polls until both conversations are in the adapter.
        waitFor(() -> adapter.getData().size() == 2);
        // The system conversation is the first row.
        assertEquals("系统消息", adapter.getData().get(0).getMsgName());

        // Calls the adapter's click listener directly for position 1, without any touch event.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 1);
        assertEquals("该版本暂不支持该功能，请升级版本", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The unsupported row keeps its unread count after the click.
        assertEquals(1, adapter.getData().get(1).getUnreadNum());
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("ConversationActivity"));
        // Opening the supported conversation clears its unread count.
        assertEquals(0, adapter.getData().get(0).getUnreadNum());
    }
}
