/*
 * Opens the user card (ArchivesDialog) inside a watched room and reads it through text, which
 * finds views by their exact words. Actions the phone's logged-in user cannot take are played by
 * raw socket.io clients whose query names another user and the room. The server's Store is read to
 * check follows. Each test logs in as the account it acts as before showing the card, since a
 * viewer's card and the broadcaster's card show different buttons.
 */
package com.galnotec.live.room.archives.view;

import static com.galnotec.live.app.PhoneScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.ErrorModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import com.galnotec.room.zt.base.model.SocketSender;

import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The user card a room opens for a user: the card from the server, its buttons, a follow from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArchivesDialogTest {

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, or null.
     * Exact matching keeps 禁言 from matching 取消禁言, so a wait for 禁言 only ends once the button is
     * back to its plain form.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCardShowsTheServersButtonsAndAFollowTurnsIntoFollowed() throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom("card-viewer");
        try {
            Store store = BackendServer.shared().store();
            // The card is opened on the room's broadcaster, found through the room's broadId.
            Store.User broad = store.user(store.rooms.get(room.getRoomId()).broadId);
            ArchivesDialog card = ArchivesDialog.show(room, broad.userId, room.getRoomId());
            View root = card.getWindow().getDecorView();
            // The broadcaster's nickname only appears once the card has its data from the server.
            RoomScreens.waitFor(() -> text(root, broad.nickName) != null);
            assertTrue(card.isShowing());
            assertTrue(text(root, "主页") != null && text(root, "举报") != null);
            // A viewer's card on the broadcaster must offer neither mute nor ban.
            assertEquals(null, text(root, "禁言"));
            assertEquals(null, text(root, "封号"));

            text(root, "关注").performClick();
            RoomScreens.waitFor(() -> text(root, "已关注") != null);
            assertTrue(store.user(FUser.INSTANCE.getUserId()).following.contains(broad.userId));
            assertTrue(text(root, "已关注") != null);
            // After the follow, some view on the card must read exactly 1.
            assertTrue(text(root, "1") != null);
            card.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }

    /**
     * The broadcaster mutes a viewer and makes it vice admin: the viewer's chat is refused, and the
     * broadcaster's card on the viewer then offers to lift both.
     */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aMutedViewersChatIsRefusedAndItsCardOffersTheCancelForms() throws Exception {
        AppSetup.routesAndAnalytics();
        ErrorModel.init(); // as WboApplication does
        // Kept so the test can log back in as the broadcaster later.
        String broadDevice = "mute-broad-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(broadDevice);
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("mute-viewer-" + System.nanoTime());
        long viewer = FUser.INSTANCE.getUserId();
        RoomWatchActivity room = RoomScreens.watch(roomId);
        IO.Options options = new IO.Options();
        // forceNew gives this client a connection of its own, apart from the room screen's. The
        // query's userId is the room's broadcaster, so the server takes this client's requests as
        // the broadcaster's.
        options.forceNew = true;
        options.transports = new String[]{"polling"};
        options.query = "userId=" + server.store().rooms.get(roomId).broadId + "&roomId=" + roomId;
        Socket broad = IO.socket(room.presenter.getSocketIpPort(), options);
        broad.connect();
        try {
            RoomScreens.waitFor(broad::connected);
            // Mutes the viewer for 5 minutes (type 0, minutes 5), then makes it vice admin (type
            // 1). The vice admin toast is the sign that the viewer's room heard the role change.
            broad.emit("req", new JSONObject(Map.of("fc", "ChatManage", "targetUserId", viewer, "type", 0, "minutes", 5)));
            broad.emit("req", new JSONObject(Map.of("fc", "RoomRoleVice", "targetUserId", viewer, "type", 1)));
            RoomScreens.waitFor(() -> AppSetup.toasts().stream().anyMatch(t -> t.contains("设为副房管")));
            SocketSender.fromContext(room).sendChat("你好");
            // The refusal names the same 5 minutes sent in the ChatManage request.
            RoomScreens.waitFor(() -> AppSetup.toasts().contains("你已被禁言，5分钟后可发言"));
            assertTrue(AppSetup.toasts().contains("你已被禁言，5分钟后可发言"));

            // Logging back in as the broadcaster makes the card load the broadcaster's buttons for
            // the viewer.
            RoomTestBackend.loggedIn(broadDevice);
            ArchivesDialog card = ArchivesDialog.show(room, viewer, roomId);
            View root = card.getWindow().getDecorView();
            RoomScreens.waitFor(() -> text(root, "取消禁言") != null);
            assertTrue(text(root, "取消禁言") != null && text(root, "取消副房管") != null);
            PhoneScreen.show(root, "card-muted-vice");
            card.dismiss();
        } finally {
            broad.close();
            room.presenter.closeSocket();
        }
    }

    /**
     * The broadcaster mutes a user from the card: the mute dialog asks for reason and minutes, the mute goes out,
     * its echo turns the button into 取消禁言, and a tap on that unmutes without asking again.
     */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aMuteFromTheCardGoesThroughTheMuteDialogAndTheButtonThenUnmutes() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "card-broad-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst();
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomWatchActivity room = RoomScreens.watch(roomId);
        try {
            // The target is a new store user who never joins the room.
            Store.User viewer = server.store().newUser();
            ArchivesDialog card = ArchivesDialog.show(room, viewer.userId, roomId);
            View root = card.getWindow().getDecorView();
            // Waits for the plain mute button, which the viewer's card in the first test lacks.
            RoomScreens.waitFor(() -> text(root, "禁言") != null);
            // the broadcaster's seven buttons, each word on one line at 360dp (a Chinese character is as wide as the text size)
            ViewGroup buttons = (ViewGroup) text(root, "设为副房管").getParent();
            PhoneScreen.show(root, "user-card");
            assertEquals(7, buttons.getChildCount());
            for (int i = 0; i < buttons.getChildCount(); i++) {
                TextView b = (TextView) buttons.getChildAt(i);
                // Each button must be at least as wide as its padding plus text size times its
                // length. For example, 设为副房管 has 5 characters, so at a 14 px text size it needs 70
                // px plus padding. The message names the failing button.
                assertTrue(b.getText() + "", PhoneScreen.onScreen(b) && b.getWidth() >= b.getTotalPaddingLeft() + b.getTotalPaddingRight() + b.getTextSize() * b.length());
            }
            // on a phone the button's views change on the main thread only (elsewhere they throw once the text's size
            // changes, which this build's text measure doesn't show): the threads it changes on
            List<Thread> changedOn = new CopyOnWriteArrayList<>();
            // Records the thread of each change to the mute button's text.
            text(root, "禁言").addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) { changedOn.add(Thread.currentThread()); }
            });
            tap(root, text(root, "禁言"));
            assertTrue(ShadowDialog.getLatestDialog() instanceof ArchivesTipDialog);
            ArchivesTipDialog mute = (ArchivesTipDialog) ShadowDialog.getLatestDialog();
            // The mute form shows its minutes field; the test enters reason 刷屏 and 10 minutes.
            assertEquals(View.VISIBLE, mute.timeView.getVisibility());
            mute.contentInput.setText("刷屏");
            mute.timeView.setText("10");
            mute.confirmButton.performClick();
            // The button only turns into 取消禁言 when the mute's echo comes back. By then the success
            // toast has shown and the form has closed.
            RoomScreens.waitFor(() -> text(root, "取消禁言") != null);
            assertTrue(AppSetup.toasts().contains("禁言成功"));
            assertTrue(!mute.isShowing());

            tap(root, text(root, "取消禁言"));
            // The latest dialog is still the mute form, so the unmute opened no new dialog.
            assertSame(mute, ShadowDialog.getLatestDialog());
            RoomScreens.waitFor(() -> text(root, "禁言") != null);
            assertTrue(AppSetup.toasts().contains("取消禁言成功"));
            // Exactly two text changes, 禁言 to 取消禁言 and back, both on the main thread.
            assertEquals(List.of(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), changedOn);
            card.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }

    /**
     * The broadcaster bans a viewer from the card, the account and then its IP: each ban is told to
     * the viewer's link alone, with its reason and length, and the broadcaster stays logged in; the
     * viewer's next link to the room is refused.
     */
    @Test
    public void aBanFromTheCardIsToldToItsTargetAlone() throws Exception {
        String device = "ban-broad-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomWatchActivity room = RoomScreens.watch(roomId);
        // The viewer is only a store user; its presence in the room is the raw link below.
        Store.User viewer = server.store().newUser();
        List<String> told = new CopyOnWriteArrayList<>();
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.transports = new String[]{"polling"};
        // The query names the viewer, so this link receives what the server sends that viewer.
        options.query = "userId=" + viewer.userId + "&roomId=" + roomId;
        Socket link = IO.socket(room.presenter.getSocketIpPort(), options);
        // Only messages containing Black are kept, which leaves one entry per ban.
        link.on("message", a -> { if (String.valueOf(a[0]).contains("Black")) told.add(String.valueOf(a[0])); });
        link.connect();
        Socket again = null;
        try {
            RoomScreens.waitFor(link::connected);
            // Bans the account and then its IP, each from a freshly shown card. Only the account
            // ban opens the time picker, and saving it untouched gives the 3天 the assertion
            // expects.
            for (String ban : new String[]{"封号", "封IP"}) {
                ArchivesDialog card = ArchivesDialog.show(room, viewer.userId, roomId);
                RoomScreens.waitFor(() -> text(card.getWindow().getDecorView(), ban) != null);
                text(card.getWindow().getDecorView(), ban).performClick();
                ArchivesBlackUserOrIpDialog dialog = (ArchivesBlackUserOrIpDialog) ShadowDialog.getLatestDialog();
                dialog.mContentInput.setText("刷屏");
                if (ban.equals("封号")) {
                    dialog.mTimeText.performClick();
                    ((BlackUserTimeDialog) ShadowDialog.getLatestDialog()).saveButton.performClick();
                }
                dialog.mConfirm.performClick();
                card.dismiss();
            }
            // Two messages, one per ban, in the order the bans were sent.
            RoomScreens.waitFor(() -> told.size() == 2);
            assertTrue(told.toString(), told.get(0).contains("\"fc\":\"BlackUser\"") && told.get(0).contains("\"duration\":\"3天\"")
                    && told.get(0).contains("\"reason\":\"刷屏\"") && told.get(1).contains("\"fc\":\"IpBlack\""));
            // Banning the viewer leaves the broadcaster's login and room socket in place.
            assertTrue(LoginModel.isLoggedIn() && room.presenter.isSocketConnected());
            // while the ban runs the viewer's next link to the room is refused, as ActAuthError reads it
            again = IO.socket(room.presenter.getSocketIpPort(), options);
            again.on("message", a -> { if (String.valueOf(a[0]).contains("AuthError")) told.add(String.valueOf(a[0])); });
            again.connect();
            RoomScreens.waitFor(() -> told.size() == 3);
            // The refused link's message is the third entry and must carry this error code.
            assertTrue(told.toString(), told.size() == 3 && told.get(2).contains("\"errorCode\":552097"));
        } finally {
            // Both viewer links and the room socket are closed whether or not the assertions
            // passed.
            link.close();
            if (again != null) again.close();
            room.presenter.closeSocket();
        }
    }
}
