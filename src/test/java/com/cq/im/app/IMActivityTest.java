/*
 * Tests the IM message centre end to end against the test backend's IM socket. Extra socket.io
 * clients log in as other users to act as peers. A text typed in a chat must reach the peer. A
 * message sent while the user's link is closed must be delivered and counted unread once the link
 * reconnects. The panel opened from home must list peers, open a chat, and close on a tap to its
 * left. The top row must sum the user's own system and story messages. Peer sockets live in fields
 * so tearDown can close them together with the app's link.
 */
package com.cq.im.app;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.im.app.chat.ChatFragment;
import com.cq.im.app.chat.ChatPresenter;
import com.cq.im.app.session.SessionFragment;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq.ttim.lib_imserver.cache.IMSessionCache;
import com.cq.ttim.lib_imserver.cache.IMUnreadCache;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.main.HomeActivity;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The message centre opens a chat with a user; a text sent there reaches the peer over the IM socket. From home's
 * icon it is a panel at the right: fingers open a chat, its input and back; a finger left of it closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IMActivityTest {

    /**
     * The single peer used by the first two tests.
     */
    private Socket peer;
    /**
     * Peers created in a loop by the panel test. All of them are closed after each test.
     */
    private final List<Socket> peers = new ArrayList<>();

    @After
    public void tearDown() {
        // IMServer and IMUnreadCache are static, so disconnecting and resetting here keep one
        // test's link and unread count out of the next.
        IMServer.disconnectSocket();
        if (peer != null) peer.close();
        for (Socket s : peers) s.close();
        IMUnreadCache.resetUnread();
    }

    /**
     * Collects the text of each row's first child, starting at child 1 because child 0 is the
     * my-messages row. A set is used because the order of chat rows is not asserted.
     */
    private static java.util.Set<String> rowTitles(ViewGroup list) {
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 1; i < list.getChildCount(); i++) titles.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        return titles;
    }

    /**
     * Returns the view's y position within its window, used to check that views stack with no gap.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void aTextSentInTheChatReachesThePeer() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "im-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        // Logging this device in yields my user id, which the peer's received message must carry
        // as its sender.
        long me = LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst().getUserId();
        // A second backend user whose session token is put in the peer socket's query to
        // authenticate it.
        Store.Session other = server.store().login(server.store().newUser(), null);

        IO.Options options = new IO.Options();
        // forceNew gives the peer its own connection instead of reusing a shared manager for the
        // same URL.
        options.forceNew = true;
        options.query = "token=" + other.token;
        peer = IO.socket(UrlDomainConstants.IM_SOCKET, options);
        List<JSONObject> received = new CopyOnWriteArrayList<>();
        // The peer keeps only the result object of each message event.
        peer.on("message", args -> received.add(((JSONObject) args[0]).optJSONObject("result")));
        peer.connect();
        IMServer.connectSocket();
        // The test waits for both the peer and the app's link, so the send below goes over live
        // connections.
        waitFor(() -> peer.connected() && IMServer.isConnected());
        assertTrue(IMServer.isConnected());

        // customerId picks the chat partner, and the chat fragment's targetId is checked to equal
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMActivity.class).putExtra("customerId", other.userId);
        IMActivity activity = Robolectric.buildActivity(IMActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment");
        assertEquals(other.userId, chat.targetId);

        activity.findViewById(com.cq.im.app.R.id.mInputEt).performClick();
        chat.inputLayout.inputEditText.setText("你好");
        activity.findViewById(com.cq.im.app.R.id.mIILSendTv).performClick();
        waitFor(() -> !received.isEmpty());

        JSONObject msg = received.get(0);
        assertEquals(me, msg.getLong("fromUserId"));
        assertEquals("Txt", msg.getString("msgType"));
        assertTrue(msg.getString("msgBody").contains("你好"));
        // After sending, the chat holds the one sent message and the input has been cleared.
        assertEquals(1, chat.adapter.getData().size());
        assertEquals("", chat.inputLayout.inputEditText.getText().toString());
    }

    @Test
    public void aMessageSentWhileTheUserWasAwayArrivesWhenItsLinkConnects() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "im-held-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        long me = LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst().getUserId();
        Store.Session other = server.store().login(server.store().newUser(), null);
        // signing in opened the user's IM link; the user goes away
        waitFor(IMServer::isConnected);
        IMServer.disconnectSocket();
        // Waiting for the backend's close log line makes sure the server has seen the user leave
        // before the peer sends.
        waitFor(() -> server.store().log.contains("SOCKET close user=" + me + " room=null"));
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "token=" + other.token;
        peer = IO.socket(UrlDomainConstants.IM_SOCKET, options);
        List<Object> answered = new CopyOnWriteArrayList<>();
        peer.on("message", answered::add);
        peer.connect();
        waitFor(peer::connected);
        // Uses the app's own rule for the pair's session id, so the cached session is found under
        // the same key.
        String sessionId = ChatPresenter.sessionIdOf(me, other.userId);
        peer.emit("req", new JSONObject().put("action", "send").put("targetId", me).put("msgType", "Txt")
                .put("sessionId", sessionId).put("msgBody", "{\"content\":\"在吗\"}"));
        // The peer's answer to its send request means the message is now on the backend.
        waitFor(() -> !answered.isEmpty());

        // Resetting here means the unread count seen after reconnecting comes only from the held
        // message.
        IMUnreadCache.resetUnread();
        IMServer.connectSocket();
        waitFor(() -> IMSessionCache.getSession(sessionId) != null && IMUnreadCache.getUnread() == 1);
        assertEquals(1, IMSessionCache.getSession(sessionId).getUnCount());
        assertTrue(IMSessionCache.getSession(sessionId).getChatMsg().contains("在吗"));
        assertEquals(1, IMUnreadCache.getUnread());
        // The held message is gone from the backend's queue once it has been delivered.
        assertFalse(server.store().heldMessages.containsKey(me));
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theHomeIconsPanelListsPeersByNicknameOpensTheirChatAndClosesOnATapLeftOfIt() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "im-peers-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        long me = LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst().getUserId();
        IMServer.connectSocket();
        waitFor(IMServer::isConnected);
        List<String> nicks = new ArrayList<>();
        for (String nick : new String[]{"阿青", "小白"}) {
            Store.User user = server.store().newUser();
            user.nickName = nick;
            // Each peer sends one message, so its row title is expected as the nickname with "
            // (1)" appended.
            nicks.add(nick + " (1)");
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.query = "token=" + server.store().login(user, null).token;
            Socket s = IO.socket(UrlDomainConstants.IM_SOCKET, options);
            peers.add(s);
            s.connect();
            waitFor(s::connected);
            s.emit("req", new JSONObject().put("action", "send").put("targetId", me).put("msgType", "Txt")
                    .put("sessionId", ChatPresenter.sessionIdOf(me, user.userId)).put("msgBody", "{\"content\":\"在吗\"}"));
        }
        // Two cached sessions show that both messages arrived before home is opened.
        waitFor(() -> IMSessionCache.getSessions().size() == 2);

        // home's message icon opens the panel at the right edge: 220dp of the 720 px, where IMActivity's touches go on
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        PhoneScreen.tap(homeScreen.get().getWindow().getDecorView(), homeScreen.get().findViewById(com.rensano.android.activity.R.id.msgFloatV));
        // The activity home started is rebuilt from its intent, and home is then destroyed so that
        // only the panel is live.
        IMActivity activity = Robolectric.buildActivity(IMActivity.class, shadowOf(homeScreen.get()).getNextStartedActivity()).setup().get();
        homeScreen.pause().stop().destroy();
        View window = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.show(activity, "im-sessions");
        View panel = (View) activity.findViewById(com.cq.im.app.R.id.im_container).getParent();
        // The left edge is the screen width less 220 dp converted for this screen's density, and
        // the right edge is the full width.
        assertEquals(PhoneScreen.WIDTH - com.cq.lib.appcompat.AppExtKt.dipToPx(activity, 220), panel.getLeft());
        assertEquals(PhoneScreen.WIDTH, panel.getRight());
        assertTrue(activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        ViewGroup list = (ViewGroup) ((SessionFragment) activity.getSupportFragmentManager().findFragmentByTag("IM-SessionFragment")).getView();
        // The list is laid out and shown before its rows are read.
        assertEquals(new java.util.HashSet<>(nicks), rowTitles(list));

        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // the first chat row's nickname shows below the status band
        assertTrue(top(row.getChildAt(0)) >= com.cq.lib.appcompat.AppExtKt.getStatusBarHeight(activity));
        // Tapping the row opens that peer's chat, whose title is the row title without its " (1)"
        // count.
        PhoneScreen.tap(window, row);
        PhoneScreen.show(activity, "im-chat");
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment");
        assertEquals(((TextView) row.getChildAt(0)).getText().toString().replace(" (1)", ""), chat.titleView.getText().toString());
        // the bar, the room line and the chat follow each other with no band between
        View bar = activity.findViewById(com.cq.im.app.R.id.mToolBar);
        View line = activity.findViewById(com.cq.im.app.R.id.mRoomInfoTv);
        assertEquals(top(bar) + bar.getHeight(), top(line));
        assertEquals(top(line) + line.getHeight(), top(chat.recyclerView));
        // and the bar is the status band and 50dp of this screen, though an earlier test's screen was another
        assertEquals(bar.getPaddingTop() + com.cq.lib.appcompat.AppExtKt.dipToPx(activity, 50), bar.getHeight());
        // a finger on the title opens no chat of the row under it
        PhoneScreen.tap(window, chat.titleView);
        // A single back-stack entry means only the first chat was pushed.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // A tap on the input must both show the soft keyboard and focus the edit text.
        PhoneScreen.tap(window, activity.findViewById(com.cq.im.app.R.id.mInputEt));
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        assertTrue(chat.inputLayout.inputEditText.hasFocus());
        PhoneScreen.tap(window, activity.findViewById(com.cq.im.app.R.id.mChatBack));
        // Back pops the chat fragment but leaves the activity open.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment"));
        assertFalse(activity.isFinishing());
        // the list shows the read chat without its count
        PhoneScreen.show(activity, "im-sessions-read");
        // The chat just read loses its " (1)" suffix in the expected set, while the other row
        // keeps it.
        nicks.remove(chat.titleView.getText() + " (1)");
        nicks.add(chat.titleView.getText().toString());
        assertEquals(new java.util.HashSet<>(nicks), rowTitles(list));
        // The point 140, 640 lies left of the panel's edge, and a tap there finishes the activity.
        PhoneScreen.tap(window, 140, 640);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theTopRowReadsMyMessagesUnreadAndAFingerOnItOpensThem() throws Exception {
        AppSetup.routesAndAnalytics();
        com.rensano.backend.MessageApis messages = RoomTestBackend.loggedIn("im-mine-" + System.nanoTime()).messages();
        long me = com.cq.business.loginbasic.UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // Two conversations are seeded for me: one for system messages and one for story messages,
        // both starting with no unread count.
        messages.putConversation(me, "MySystemMsg", 0, "", "系统消息", 0);
        messages.putConversation(me, "MyStoryMsg", 0, "", "动态消息", 0);
        long sent = System.currentTimeMillis();
        // One system message and two story notifications share the same send time, so the row's
        // time is known.
        messages.addSystemMessage(me, 0, Store.map("content", "奖励已到账", "msgTime", sent));
        messages.addStoryNotify(me, Store.map("content", "赞了你", "msgTime", sent));
        messages.addStoryNotify(me, Store.map("content", "评论了你", "msgTime", sent));

        ActivityController<IMActivity> panel = Robolectric.buildActivity(IMActivity.class).setup();
        View window = panel.get().getWindow().getDecorView();
        PhoneScreen.layOut(window);
        View row = ((ViewGroup) panel.get().getSupportFragmentManager().findFragmentByTag("IM-SessionFragment").getView()).getChildAt(0);
        TextView count = row.findViewById(com.cq.im.app.R.id.mUnCounts);
        TextView preview = row.findViewById(com.cq.im.app.R.id.mChatMsg);
        // The count of 3 is the one system message plus the two story notifications. The preview
        // shows the system message after its conversation title.
        waitFor(() -> "3".contentEquals(count.getText()));
        assertEquals("系统消息: 奖励已到账", preview.getText().toString());
        // The expected time is formatted with IMTimeUtils.formatTimeShort from the shared send
        // time.
        assertEquals(com.cq.im.app.utils.IMTimeUtils.formatTimeShort(sent), ((TextView) row.findViewById(com.cq.im.app.R.id.mTime)).getText().toString());

        for (int opened = 0; opened < 2; opened++) { // a finger opens 我的消息, then its conversation, and goes back
            PhoneScreen.tap(window, row);
            // The panel is paused and stopped while MineMsgActivity is in front, then restarted
            // and resumed after, as on a real return.
            panel.pause().stop();
            ActivityController<com.galnotec.live.msg.mine.MineMsgActivity> mine = Robolectric.buildActivity(
                    com.galnotec.live.msg.mine.MineMsgActivity.class, shadowOf(panel.get()).getNextStartedActivity()).setup();
            androidx.recyclerview.widget.RecyclerView conversations = mine.get().findViewById(com.rensano.android.activity.R.id.mRv);
            // Layout is repeated on each poll because a RecyclerView only creates child views in a
            // layout pass.
            waitFor(() -> { PhoneScreen.layOut(mine.get().getWindow().getDecorView()); return conversations.getChildCount() == 2; });
            assertEquals(2, conversations.getAdapter().getItemCount());
            PhoneScreen.tap(mine.get().getWindow().getDecorView(), conversations.getChildAt(opened));
            Intent conversation = shadowOf(mine.get()).getNextStartedActivity();
            // The conversation's activity class is read from the intent's component, so the test
            // does not name it.
            ActivityController<?> read = Robolectric.buildActivity(Class.forName(conversation.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), conversation).setup();
            String fc = opened == 0 ? "MySystemMsg" : "MyStoryMsg"; // its messages listed, the stand-in has it read
            // Waits until the backend marks this conversation's unread count as zero.
            waitFor(() -> messages.conversations.get(me).stream().anyMatch(c -> fc.equals(c.get("fc")) && c.get("unreadNum").equals(0)));
            read.pause().stop().destroy();
            mine.pause().stop().destroy();
            panel.restart().resume();
            // After the system conversation is read, the 2 story notifications remain. After the
            // story conversation, 0 remain.
            String left = opened == 0 ? "2" : "0";
            waitFor(() -> left.contentEquals(count.getText()));
            assertEquals(left, count.getText().toString());
        }
        // With nothing unread, the count is hidden but keeps its space, and the preview falls back
        // to its no-new-messages text.
        assertEquals(View.INVISIBLE, count.getVisibility());
        assertEquals("您暂未收到最新消息", preview.getText().toString());
    }
}
