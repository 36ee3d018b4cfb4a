package com.galnotec.room.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cq.business.AppSetup;
import com.cq.im.app.chat.ChatPresenter;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq.ttim.lib_imserver.cache.IMUnreadCache;
import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.options.item.OptionItemView;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;

import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.base.slide.view.SlideGuideDialog;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;

/** The room's top bar's follow control reads 关注 and then 守护; the room's bottom bar: the more option opens the right drawer and carries the unread badge, which counts a message sent to the viewer in the room, and the icons that it loads; the top bar's close first shows the swipe guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomBarsTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void moreOpensTheDrawerAndShowsUnreadAndCloseShowsTheSwipeGuide() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("bars-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("bars-viewer");
        RoomWatchActivity room = RoomScreens.watch(roomId);

        // the top bar's follow control is art with its word (关注, then 守护 once followed), tapped by finger
        ImageView follow = room.getTopHolder().roomInfoView.attentionView;
        assertEquals(R.drawable.room_attention_bg, shadowOf(follow.getDrawable()).getCreatedFromResId());
        assertTrue(follow.getDrawable() instanceof BitmapDrawable);
        PhoneScreen.tap(room.getWindow().getDecorView(), follow);
        RoomScreens.waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.ic_room_sh);
        assertEquals(R.drawable.ic_room_sh, shadowOf(follow.getDrawable()).getCreatedFromResId());
        assertTrue(follow.getDrawable() instanceof BitmapDrawable);

        View more = room.getBottomHolder().findOptionView(124);
        more.performClick();
        DrawerLayout drawer = room.getDrawerLayout();
        // The drawer slides on draw frames, which a test run has none of.
        RoomScreens.waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.END); });
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        // the IM list beside the drawer's items lies on the drawer's dark ground, not over the room's bars
        PhoneScreen.show(room, "room-drawer");
        assertTrue(((ColorDrawable) room.findViewById(R.id.im_container).getBackground()).getColor() == 0xE6222230);

        room.getBottomHolder().setUnreadCount(120);
        TextView badge = more.findViewById(R.id.red_dot);
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        room.getBottomHolder().setUnreadCount(0);
        assertEquals(View.GONE, badge.getVisibility());

        room.closeRightDrawer();
        RoomScreens.waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerVisible(Gravity.END); });
        // The first close in a room that can be swiped shows the swipe guide instead of leaving.
        room.findViewById(R.id.mCloseRoomIv).performClick();
        assertFalse(room.isFinishing());
        assertTrue(ViewExtraExtKt.getExtra(room, "SlideGuideDialog250916") instanceof SlideGuideDialog);
    }

    @Test
    public void aMessageToTheViewerCountsOnTheBadgeOfTheShownRoom() throws Exception {
        List<Throwable> uncaught = RoomScreens.uncaughtErrors();
        RoomWatchActivity room = RoomScreens.watchNewRoom("bars-im");
        // the bar's icons loaded by Glide (精彩活动, 奇趣宝匣, 福利中心, 礼物) are set on the main thread
        for (int id : new int[] {324235, 324238, 122, 324236}) {
            RoomScreens.waitFor(() -> ((OptionItemView) room.getBottomHolder().findOptionView(id)).getIcon().getDrawable() != null);
            assertTrue(((OptionItemView) room.getBottomHolder().findOptionView(id)).getIcon().getDrawable() != null);
        }
        long me = FUser.INSTANCE.getUserId();
        Store.Session other = BackendServer.shared().store().login(BackendServer.shared().store().newUser(), null);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "token=" + other.token;
        Socket peer = IO.socket(UrlDomainConstants.IM_SOCKET, options);
        try {
            peer.connect();
            RoomScreens.waitFor(() -> peer.connected() && IMServer.isConnected());
            peer.emit("req", new JSONObject().put("action", "send").put("targetId", me).put("msgType", "Txt")
                    .put("sessionId", ChatPresenter.sessionIdOf(me, other.userId)).put("msgBody", "{\"content\":\"在吗\"}"));
            TextView badge = room.getBottomHolder().findOptionView(124).findViewById(R.id.red_dot);
            RoomScreens.waitFor(() -> "1".contentEquals(badge.getText()) && badge.getWidth() > 0);
            assertEquals("1", badge.getText().toString());
            assertTrue(badge.isShown() && badge.getWidth() > 0);
            assertEquals(List.of(), uncaught);
        } finally {
            peer.close();
            room.presenter.closeSocket();
            IMUnreadCache.resetUnread();
        }
    }
}
