/*
 * Runs the gift panel inside a watched room against the test backend, where a viewer's coins are
 * the store user's amount. A two-piece send takes 20 of 25 coins and a second one is refused.
 * After a gift, the combo button activity sends again on each tap, and once it runs out untapped
 * the panel's send works again. A send beyond the coins left opens the recharge prompt. The last
 * test uses guide mode in a bare activity with a recording listener.
 */
package com.galnotec.live.gift2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.loginbasic.UserModel;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.optimization.gift.series.button.SeriesButtonActivity;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.backend.UserMarketApis;

import com.cq.rank.homerank.model.GiftStarV2Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The room's gift panel: gifts from the server's list, a gift sent over the room socket costs coins; its combo button sends it again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftViewDialogTest {

    /**
     * Depth-first, pre-order search for the first cell with a bean, null if none; with one gift
     * for sale that cell is the gift.
     */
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
        // Logs in a user on the test backend; its server and store are used below.
        BackendServer server = RoomTestBackend.loggedIn("gift-viewer");
        UserMarketApis apis = UserMarketApis.register(server);
        apis.sellGift(1, "热门", 1001, "棒棒糖", 10);
        RoomWatchActivity room = RoomTestBackend.watchRoom("gift-viewer");
        // The server-side record of the logged-in user: its amount is what sends are charged
        // against.
        Store.User viewer = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        // 25 coins: two pieces at 10 take 20 and leave 5, too few for a second pair.
        viewer.amount = 25;

        // FRoomActivity.showGiftDialog's steps, less dismissDialogs (the gem-stone dialog it builds
        // can't inflate its layout yet)
        GiftViewDialog dialog = new GiftViewDialog(room, room.new OnGiftSendListener());
        // false, unlike the guide-mode test's true.
        dialog.applyRoomMode(false);
        // The panel's wallet starts from the app's own money.
        dialog.giftView.setXbCount(FUser.INSTANCE.getMoney());
        dialog.resetGift();
        dialog.show();
        assertTrue(dialog.isShowing());
        // Gifts load after show, so this polls for a cell.
        waitFor(() -> firstItem(dialog.giftView) != null);
        IGiftSmallItemView item = firstItem(dialog.giftView);
        assertEquals("棒棒糖", item.getBean().getName());

        item.performClick();
        // Sets the number directly, without the preset popup.
        dialog.giftView.senderView.setSelectNum(2);
        dialog.giftView.senderView.findViewById(R.id.mSendBtn).performClick();
        // Waits for any charge; 25 − 2 × 10 = 5.
        waitFor(() -> viewer.amount != 25);
        assertEquals(5, viewer.amount);
        // the gift counts to this week's stars: the broadcaster's score is the pieces received
        assertTrue(new GiftStarV2Model().getWeekStarList(7).blockingFirst().stream()
                .anyMatch(b -> "棒棒糖".equals(b.getGoodsName()) && b.getmTopList().get(0).getScore() == 2));

        // 2 more would cost 20 of the 5 left: refused, nothing taken
        dialog.giftView.senderView.findViewById(R.id.mSendBtn).performClick();
        // Two socket Gift calls from this user mean the second send reached the server, so the
        // unchanged amount below shows a refusal and not a lag.
        waitFor(() -> server.store().calls().stream().filter(c -> c.startsWith("SOCKET") && c.contains(" Gift ") && c.endsWith(" user=" + viewer.userId)).count() == 2);
        assertEquals(5, viewer.amount);
        // Closes the room's socket.
        room.presenter.closeSocket();
    }

    /** The room's message of the viewer's own gift opens the combo button over the room; each tap sends the checked gift again; when its countdown runs out, the panel sends again. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theComboButtonAfterAGiftSendsTheCheckedGiftAgainOnEachTap() throws Exception {
        // Logs in a user on the test backend; its server and store are used below.
        BackendServer server = RoomTestBackend.loggedIn("combo-viewer");
        UserMarketApis.register(server).sellGift(1, "热门", 1001, "棒棒糖", 10);
        RoomWatchActivity room = RoomTestBackend.watchRoom("combo-viewer");
        Store.User viewer = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        // 100 coins allow five single sends at 10: one from the panel (90), three combo taps (80,
        // 70, 60) and a last panel send (50).
        viewer.amount = 100;
        // Opens the panel the room's own way, instead of building the dialog here.
        room.openGiftPanel();
        GiftViewDialog dialog = room.getGiftDialog();
        waitFor(() -> firstItem(dialog.giftView) != null);
        View panel = dialog.getWindow().getDecorView(), send = dialog.giftView.senderView.findViewById(R.id.mSendBtn);
        // Taps are dispatched as touches through the panel's decor view.
        PhoneScreen.tap(panel, (View) firstItem(dialog.giftView));
        PhoneScreen.tap(panel, send);
        waitFor(() -> viewer.amount == 90);
        assertEquals(90, viewer.amount);

        // A one-slot array so the lambda can store the intent it finds.
        Intent[] started = new Intent[1];
        // Each poll takes one recorded start off the queue, and starts of other activities are
        // dropped.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && SeriesButtonActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(SeriesButtonActivity.class.getName(), started[0].getComponent().getClassName());
        // The start is only recorded, so the combo activity is built here from its intent.
        ActivityController<SeriesButtonActivity> controller = Robolectric.buildActivity(SeriesButtonActivity.class, started[0]).setup();
        SeriesButtonActivity combo = controller.get();
        PhoneScreen.layOut(combo.getWindow().getDecorView());
        assertTrue(PhoneScreen.onScreen(combo.buttonView));
        int[] at = new int[2];
        combo.buttonView.getLocationInWindow(at);
        // Three taps, each taking 10 coins: 80, 70, then 60 left.
        for (long left = 80; left >= 60; left -= 10) {
            long t = SystemClock.uptimeMillis();
            float x = at[0] + combo.buttonView.getWidth() / 2f, y = at[1] + combo.buttonView.getHeight() / 2f;
            // A down and an up 50 ms apart at the button's centre, in window coordinates.
            combo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            combo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // An effectively final copy for the lambda.
            long coins = left;
            waitFor(() -> viewer.amount == coins);
            assertEquals(left, viewer.amount);
        }
        // the room's message of each combo gift opens the button anew; its countdown runs out untapped
        Intent[] last = new Intent[1];
        // Counts the starts that are drained.
        int[] more = {0};
        waitFor(() -> {
            // Drains every recorded start and keeps the last; three means one for each combo tap.
            for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; more[0]++) last[0] = it;
            return more[0] == 3;
        });
        // The last combo button is left untapped and must finish by itself.
        ActivityController<SeriesButtonActivity> again = Robolectric.buildActivity(SeriesButtonActivity.class, last[0]).setup();
        waitFor(again.get()::isFinishing);
        assertTrue(again.get().isFinishing());
        // the panel's 赠送 shows again and a finger's tap on it sends the gift once more
        PhoneScreen.show(panel, "gift-panel-after-combo");
        // The send button must be back on screen before it is tapped.
        assertTrue(PhoneScreen.onScreen(send));
        // One more single piece: 60 − 10 = 50.
        PhoneScreen.tap(panel, send);
        waitFor(() -> viewer.amount == 50);
        assertEquals(50, viewer.amount);
        // Ends both combo activities and then closes the room's socket.
        again.pause().stop().destroy();
        controller.pause().stop().destroy();
        room.presenter.closeSocket();
    }

    /** A sent gift updates the sender's contribute (the panel's 贡献) and wallet; one beyond the coins left opens the recharge prompt. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aGiftBeyondTheCoinsLeftOpensTheRechargePrompt() throws Exception {
        // Logs in a user on the test backend; its server and store are used below.
        BackendServer server = RoomTestBackend.loggedIn("poor-viewer");
        UserMarketApis.register(server).sellGift(1, "热门", 1001, "棒棒糖", 10);
        RoomWatchActivity room = RoomTestBackend.watchRoom("poor-viewer");
        com.galnotec.live.app.ErrorModel.init(); // as WboApplication does
        Store.User viewer = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        // 15 coins: one piece at 10 leaves 5, less than a second costs.
        viewer.amount = 15;
        room.openGiftPanel();
        GiftViewDialog dialog = room.getGiftDialog();
        waitFor(() -> firstItem(dialog.giftView) != null);
        firstItem(dialog.giftView).performClick();
        dialog.giftView.senderView.findViewById(R.id.mSendBtn).performClick();
        // The app's login user record, from a different UserModel than the one imported.
        com.galnotec.live.user.commonmodel.UserModel me = com.galnotec.live.user.commonmodel.UserModel.getInstance();
        // Contribute grows by the price of the one piece sent.
        waitFor(() -> me.getLoginUser().getContribute() == 10);
        assertEquals(10, me.getLoginUser().getContribute());
        // the panel's wallet and the app's own amount show the coins left
        waitFor(() -> dialog.giftView.consoleText.getText().toString().equals("5"));
        assertEquals("5", dialog.giftView.consoleText.getText().toString());
        // The app's own amount matches the server's 15 − 10.
        assertEquals(5, me.getLoginUser().getAmount());

        // Second send, which needs 10 coins of the 5 left.
        dialog.giftView.senderView.findViewById(R.id.mSendBtn).performClick();
        // Polls until the latest dialog is the prompt, which has the content text.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text) != null);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        PhoneScreen.show(prompt.getWindow().getDecorView(), "gift-recharge-prompt");
        TextView text = prompt.findViewById(R.id.dialog_content_text);
        assertEquals("余额不足是否去充值", text.getText().toString());
        assertTrue(prompt.isShowing() && PhoneScreen.onScreen(text));
        // Nothing was charged for the refused send.
        assertEquals(5, viewer.amount);
        // Closes the room's socket.
        room.presenter.closeSocket();
    }

    @Test
    public void theGuideModeCannotBeCancelledAndItsConfirmSendsFiveOfTheGuideGoods() throws Exception {
        // Logs in without a room; only the listener sees the send.
        RoomTestBackend.loggedIn("gift-guide");
        List<String> sent = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each callback records in its own format, so "bag 684x5" can only come from
        // onSendWithOptions.
        GiftViewDialog dialog = new GiftViewDialog(activity, new IGiftView.OnSendListener() {
            public void onSend(int goodsId, int num) { sent.add("box " + goodsId); }
            public void onSendWithFlag(int goodsId, int num, boolean batch) { sent.add("gift " + goodsId); }
            public void onSendWithOptions(int goodsId, int num, boolean guide, boolean batch) { sent.add("bag " + goodsId + "x" + num); }
        });
        // Guide mode, unlike the other tests' false.
        dialog.applyRoomMode(true);
        dialog.show();
        // In guide mode the number shows 5 before anything is picked.
        assertEquals("5", ((TextView) dialog.findViewById(R.id.mNumSelectBtn)).getText().toString());
        // Back does not close the dialog while in guide mode.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The confirm sends goods 684, five of them, through onSendWithOptions.
        dialog.findViewById(R.id.btn_view).performClick();
        assertEquals("[bag 684x5]", sent.toString());
        // After the confirm the number is back to 1, and back closes the dialog.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.mNumSelectBtn)).getText().toString());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
