package com.galnotec.live.gift2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.loginbasic.UserModel;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The room's gift panel: gifts from the server's list, a gift sent over the room socket costs coins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftViewDialogTest {

    private static IGiftSmallItemView firstItem(View view) {
        if (view instanceof IGiftSmallItemView && ((IGiftSmallItemView) view).getBean() != null) return (IGiftSmallItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IGiftSmallItemView found = firstItem(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGiftSentFromThePanelCostsItsPriceTimesTheNumber() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gift-viewer");
        UserMarketApis apis = UserMarketApis.register(server);
        apis.sellGift(1, "热门", 1001, "棒棒糖", 10);
        RoomWatchActivity room = RoomTestBackend.watchRoom("gift-viewer");
        Store.User viewer = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        viewer.amount = 25;

        // FRoomActivity.showGiftDialog's steps, less dismissDialogs (the gem-stone dialog it builds
        // can't inflate its layout yet)
        GiftViewDialog dialog = new GiftViewDialog(room, room.new OnGiftSendListener());
        dialog.applyRoomMode(false);
        dialog.giftView.setXbCount(FUser.INSTANCE.getMoney());
        dialog.resetGift();
        dialog.show();
        assertTrue(dialog.isShowing());
        waitFor(() -> firstItem(dialog.giftView) != null);
        IGiftSmallItemView item = firstItem(dialog.giftView);
        assertEquals("棒棒糖", item.getBean().getName());

        item.performClick();
        dialog.giftView.senderView.setSelectNum(2);
        dialog.giftView.senderView.findViewById(R.id.mSendBtn).performClick();
        waitFor(() -> viewer.amount != 25);
        assertEquals(5, viewer.amount);

        // 2 more would cost 20 of the 5 left: refused, nothing taken
        dialog.giftView.senderView.findViewById(R.id.mSendBtn).performClick();
        waitFor(() -> server.store().calls().stream().filter(c -> c.startsWith("SOCKET") && c.contains(" Gift ") && c.endsWith(" user=" + viewer.userId)).count() == 2);
        assertEquals(5, viewer.amount);
        room.presenter.closeSocket();
    }

    @Test
    public void theGuideModeCannotBeCancelledAndItsConfirmSendsFiveOfTheGuideGoods() throws Exception {
        RoomTestBackend.loggedIn("gift-guide");
        List<String> sent = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftViewDialog dialog = new GiftViewDialog(activity, new IGiftView.OnSendListener() {
            public void onSend(int goodsId, int num) { sent.add("box " + goodsId); }
            public void onSendWithFlag(int goodsId, int num, boolean batch) { sent.add("gift " + goodsId); }
            public void onSendWithOptions(int goodsId, int num, boolean guide, boolean batch) { sent.add("bag " + goodsId + "x" + num); }
        });
        dialog.applyRoomMode(true);
        dialog.show();
        assertEquals("5", ((TextView) dialog.findViewById(R.id.mNumSelectBtn)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_view).performClick();
        assertEquals("[bag 684x5]", sent.toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.mNumSelectBtn)).getText().toString());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
