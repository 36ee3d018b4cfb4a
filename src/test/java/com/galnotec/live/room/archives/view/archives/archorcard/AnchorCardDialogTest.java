package com.galnotec.live.room.archives.view.archives.archorcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.TextView;

import com.cq.im.app.chat.ChatFragment;
import com.cq.ttim.lib_imserver.cache.IMUserCache;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The broadcaster card a room opens: the broadcaster from the server, followed from its footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AnchorCardDialogTest {

    /** The broadcaster's card, once it shows their name. */
    private static AnchorCardDialog open(RoomWatchActivity room, Store.User broad) throws InterruptedException {
        AnchorCardDialog.show8(room, broad.userId, room.getRoomId());
        AnchorCardDialog card = (AnchorCardDialog) room.getSupportFragmentManager().findFragmentByTag("#RoomAnchorCardDialog");
        TextView name = card.requireView().findViewById(R.id.tv_name);
        RoomScreens.waitFor(() -> broad.nickName.contentEquals(name.getText()));
        return card;
    }

    @Test
    public void showsTheBroadcasterAndItsFooterFollows() throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom("anchor-viewer");
        try {
            Store store = BackendServer.shared().store();
            Store.User broad = store.user(store.rooms.get(room.getRoomId()).broadId);
            AnchorCardDialog card = open(room, broad);
            assertEquals(broad.nickName, ((TextView) card.requireView().findViewById(R.id.tv_name)).getText().toString());
            assertEquals(false, card.isFollowing());

            card.requireView().findViewById(R.id.view_foot).findViewById(R.id.tv_follow).performClick();
            RoomScreens.waitFor(card::isFollowing);
            assertTrue(card.isFollowing());
            assertTrue(store.user(FUser.INSTANCE.getUserId()).following.contains(broad.userId));
            card.dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }

    /** 私聊 on the card of a broadcaster who never wrote opens a chat titled with their nickname. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aChatFromTheCardIsTitledWithTheNicknameOfAPeerWhoNeverWrote() throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom("anchor-chat-" + System.nanoTime());
        try {
            Store store = BackendServer.shared().store();
            Store.User broad = store.user(store.rooms.get(room.getRoomId()).broadId);
            AnchorCardDialog card = open(room, broad);
            PhoneScreen.tap(card.getDialog().getWindow().getDecorView(), card.requireView().findViewById(R.id.tv_message));
            RoomScreens.waitFor(() -> { Object chat = room.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment");
                room.getDrawerLayout().computeScroll();
                return chat != null && broad.nickName.contentEquals(((ChatFragment) chat).titleView.getText())
                        && room.getDrawerLayout().isDrawerOpen(Gravity.END); });
            PhoneScreen.show(room, "room-chat-new-peer");
            assertEquals(broad.nickName, ((ChatFragment) room.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment")).titleView.getText().toString());
            assertEquals(broad.nickName, IMUserCache.getUserInfo(broad.userId).getNick());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
