/*
 * Exercises the host card at the top of a watched room through the real follow flow. Each test
 * opens a room and waits until the card's data has a non-zero id. It closes the room's socket in
 * finally, so the socket closes even when an assertion fails. Follow state is read both from the
 * store's following sets and from the drawable the attention button was created from. That
 * drawable is room_attention_bg before a follow and ic_room_sh after it. The last test follows and
 * unfollows from other sheets and checks that the top bar's card picks up each change.
 */
package com.galnotec.social.room.fossa.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cq.business.AppSetup;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.official.view.half.HalfAppearanceFragment;
import com.galnotec.live.official.view.half.OfficeHalfDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.archives.view.archives.archorcard.AnchorCardDialog;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Room host card: the viewer sees the host's name and follows the host from the card, which then offers the guard button; follows made elsewhere show on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomInfoViewTest {

    @Test
    public void aViewerFollowsTheHostFromTheCard() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("card-" + System.nanoTime());
        try {
            Store store = BackendServer.shared().store();
            RoomInfoView card = room.getTopHolder().roomInfoView;
            // Data arrives asynchronously; an id of 0 means the card has not been filled yet.
            RoomScreens.waitFor(() -> card.data != null && card.data.getId() != 0);
            // The host is looked up in the store by the room id.
            Store.User host = store.user(room.getRoomId());
            Store.User viewer = store.user(FUser.INSTANCE.getUserId());
            assertEquals(host.nickName, card.liveTipView.getText().toString());
            assertEquals(R.drawable.room_attention_bg, shadowOf(card.attentionView.getDrawable()).getCreatedFromResId());

            card.attentionView.performClick();
            // Waits for both the viewer's following set in the store and the card's own data
            // before checking the toast and the icon.
            RoomScreens.waitFor(() -> viewer.following.contains(host.userId) && card.data.isFollowed());
            assertTrue(viewer.following.contains(host.userId));
            assertTrue(AppSetup.toasts().contains("关注成功"));
            assertEquals(R.drawable.ic_room_sh, shadowOf(card.attentionView.getDrawable()).getCreatedFromResId());
        } finally {
            room.presenter.closeSocket();
        }
    }

    /** The official card shows the id of what it is given beside the name. */
    @Test
    public void theOfficialCardShowsTheRoomId() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("official-card-" + System.nanoTime());
        try {
            RoomInfoView card = room.getTopHolder().roomInfoView;
            RoomScreens.waitFor(() -> card.data != null && card.data.getId() != 0);
            // Built on its own on the room activity and given the watched card's data, so the id
            // it shows must equal that data's id.
            OfficialRoomInfoView official = new OfficialRoomInfoView(room, null);
            official.setData(card.data);
            assertEquals("房间号:" + card.data.getId(), official.tvRoomId.getText().toString());
        } finally {
            room.presenter.closeSocket();
        }
    }

    /** In the official room the top bar's button shows a follow of the broadcaster from the hosts sheet and an unfollow from their card. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theOfficialRoomsTopBarShowsAFollowFromTheHostsSheetAndAnUnfollowFromTheCard() throws Exception {
        // startLive runs while the broadcaster account is signed in and returns the room id. The
        // viewer signs in only after the game settings for that room are seeded.
        BackendServer server = RoomTestBackend.loggedIn("official-top-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        GameBusinessApis games = GameBusinessApis.register(server);
        // Room type 3 and a one-entry mic queue are set for this room before the viewer opens it.
        games.roomTypes.put(roomId, 3);
        games.micQueues.put(roomId, new ArrayList<>(List.of(new GameBusinessApis.MicEntry(roomId, 1, 1))));
        RoomTestBackend.loggedIn("official-top-viewer");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        try {
            RoomInfoView top = room.getTopHolder().roomInfoView;
            View window = room.getWindow().getDecorView();
            PhoneScreen.tap(window, room.getTopHolder().officialTopView);
            OfficeHalfDialog sheet = (OfficeHalfDialog) room.getSupportFragmentManager().findFragmentByTag("OfficeHalfDialog");
            // Each link in this chain can still be null while the sheet is building, so the wait
            // checks them in order until the hosts list holds two rows.
            RoomScreens.waitFor(() -> sheet.fragment != null && sheet.fragment.appearanceFragment != null
                    && sheet.fragment.appearanceFragment.adapter != null && sheet.fragment.appearanceFragment.adapter.getData().size() == 2);
            HalfAppearanceFragment hosts = sheet.fragment.appearanceFragment;
            View sheetWindow = sheet.requireDialog().getWindow().getDecorView();
            // Lays out the sheet's window at the height its dialog window asks for, so the taps
            // below use that geometry.
            int height = sheet.requireDialog().getWindow().getAttributes().height;
            PhoneScreen.layOut(sheetWindow, height);
            View row = hosts.recyclerView.findViewHolderForAdapterPosition(1).itemView;
            PhoneScreen.tap(sheetWindow, height, row.findViewById(R.id.btn_follow));
            // A follow made in the sheet must reach the top card's data and switch its icon to
            // ic_room_sh.
            RoomScreens.waitFor(() -> top.data.isFollowed());
            PhoneScreen.show(room, "official-top-followed");
            assertEquals(R.drawable.ic_room_sh, shadowOf(top.attentionView.getDrawable()).getCreatedFromResId());

            // Tapping the row body instead of its follow button opens the anchor card, which is
            // then found by its fragment tag.
            PhoneScreen.tap(sheetWindow, height, row.findViewById(R.id.item));
            AnchorCardDialog card = (AnchorCardDialog) room.getSupportFragmentManager().findFragmentByTag("#RoomAnchorCardDialog");
            // The card must first show the follow just made before its foot button is used to
            // unfollow.
            RoomScreens.waitFor(card::isFollowing);
            PhoneScreen.tap(card.requireDialog().getWindow().getDecorView(), card.requireDialog().getWindow().getAttributes().height,
                    card.requireView().findViewById(R.id.view_foot).findViewById(R.id.tv_follow));
            // The unfollow from the card returns the top bar's icon to room_attention_bg.
            RoomScreens.waitFor(() -> !top.data.isFollowed());
            assertEquals(R.drawable.room_attention_bg, shadowOf(top.attentionView.getDrawable()).getCreatedFromResId());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
