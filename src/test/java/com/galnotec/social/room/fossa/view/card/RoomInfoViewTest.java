package com.galnotec.social.room.fossa.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cq.business.AppSetup;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room host card: the viewer sees the host's name and follows the host from the card, which then offers the guard button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomInfoViewTest {

    @Test
    public void aViewerFollowsTheHostFromTheCard() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("card-" + System.nanoTime());
        try {
            Store store = BackendServer.shared().store();
            RoomInfoView card = room.getTopHolder().roomInfoView;
            RoomScreens.waitFor(() -> card.data != null && card.data.getId() != 0);
            Store.User host = store.user(room.getRoomId());
            Store.User viewer = store.user(FUser.INSTANCE.getUserId());
            assertEquals(host.nickName, card.liveTipView.getText().toString());
            assertEquals(R.drawable.room_attention_bg, shadowOf(card.attentionView.getDrawable()).getCreatedFromResId());

            card.attentionView.performClick();
            RoomScreens.waitFor(() -> viewer.following.contains(host.userId) && card.data.isFollowed());
            assertTrue(viewer.following.contains(host.userId));
            assertTrue(AppSetup.toasts().contains("关注成功"));
            assertEquals(R.drawable.ic_room_sh, shadowOf(card.attentionView.getDrawable()).getCreatedFromResId());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
