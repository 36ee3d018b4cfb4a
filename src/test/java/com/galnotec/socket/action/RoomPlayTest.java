/*
 * Plays whole room scenarios against the in-process backend. A broadcaster starts a live, a viewer
 * logs in and opens the watch or live screen, and extra socket links act as the room's other
 * users, recording what they are sent in synchronized lists. Order matters: each `loggedIn` or
 * user creation changes who `FUser` is, so the user the screen belongs to is logged in last before
 * the room opens. Taps go through the root view as real down/up touch events after `settle` has
 * run the looper, laid out and drawn the window. Checks read the screen through the on-screen-only
 * `find` and `cell`, count what the links heard, and use the backend store. Each test closes its
 * links and sockets in `finally`.
 */
package com.galnotec.socket.action;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.car2.Car2Model;
import com.cq.business.workshop.WorkshopModel;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.gift2.view.IGiftSmallItemView;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.StopLiveActivity;
import com.galnotec.live.room.optimization.gift.series.button.SeriesButtonActivity;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.fossamic.roommiclist.FossaMicItemView;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.socket.SocketModel;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.RoomPlayApis;
import com.rensano.backend.UserMarketApis;
import com.cq.business.guard.model.GuardV8Model;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.rensano.backend.Store;
import com.cq.gemstone.GemstoneController;
import com.cq.gemstone.view.TreasureView;
import com.galnotec.room.zt.live.RoomLiveActivity;
import com.galnotec.StartRoomPresenter;
import android.app.Activity;
import org.robolectric.android.controller.ActivityController;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the room's socket server tells a room's users as others play in it, seen on the room screen of one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class RoomPlayTest {

    /**
     * Looks only at direct children of the car container and returns the first SVGA player there,
     * or null.
     */
    private static SVGAImageView player(ViewGroup flash) {
        for (int i = 0; i < flash.getChildCount(); i++) {
            if (flash.getChildAt(i) instanceof SVGAImageView) return (SVGAImageView) flash.getChildAt(i);
        }
        return null;
    }

    /** A car that the user holds and wears, with its effect package on the server. */
    private static void wearCar(BackendServer server, String device, long carId) throws Exception {
        // The zip holds a `svga.conf` naming `<carId>.svga` with an empty voice, plus a three-byte
        // animation entry, and is served under the car's animation path.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(carId + "/svga.conf"));
            zip.write(("{\"animation\":\"" + carId + ".svga\",\"voice\":\"\"}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(carId + "/" + carId + ".svga"));
            zip.write(new byte[]{1, 2, 3});
        }
        server.putFile("/img/system/animation/svga/" + carId + "/m/" + carId + ".zip", bytes.toByteArray());
        GameBusinessApis shop = GameBusinessApis.register(server);
        shop.putCarForSale(carId, "跑车", 60, new long[]{1, 30, 0});
        shop.putCarEffect(carId, "v1");
        // Logs in as the device so the purchase and the wear below are that user's. The device
        // stays logged in afterwards, so callers read its `FUser` data right after this returns.
        RoomTestBackend.loggedIn(device);
        // Buys the first price of the first sale list; the car listed just before is the one
        // bought.
        Car2Model.INSTANCE.buyCar(Car2Model.INSTANCE.fetchSaleList().blockingFirst().get(0).getSaleList().get(0).getPriceId(), 1).blockingFirst();
        WorkshopModel.INSTANCE.useCar(carId, 1).blockingFirst();
    }

    /** The view showing this text (a cell's name, a tab, a button) on the screen, in the window of the view. */
    private static View find(View view, String text) {
        // Unlike a substring search, this needs the whole text to equal `text` and the view to be
        // on screen. A tab or cell scrolled aside therefore does not match.
        if (view instanceof android.widget.TextView && PhoneScreen.onScreen(view) && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The gift panel's cell of the goods, on the screen (not in a tab aside). */
    private static IGiftSmallItemView cell(View view, String name) {
        // The on-screen check keeps cells with the same name in other tabs of the panel out of the
        // match, and cells whose bean is not bound yet are skipped.
        if (view instanceof IGiftSmallItemView && PhoneScreen.onScreen(view) && ((IGiftSmallItemView) view).getBean() != null
                && name.equals(((IGiftSmallItemView) view).getBean().getName())) return (IGiftSmallItemView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            IGiftSmallItemView found = cell(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the window's frames: its running scrolls end and its rows settle. */
    private static void settle(View root) {
        // Idles 500 ms of main-looper time so scroll animations and posted updates finish. It then
        // lays the tree out at the phone size and draws it into a screen-sized bitmap, so
        // draw-time work runs as well.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        PhoneScreen.layOut(root);
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(PhoneScreen.WIDTH, PhoneScreen.HEIGHT, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A finger on the view, through its window as the screen gets it, once the window has settled. */
    private static void touch(View view) {
        settle(view.getRootView());
        tap(view);
    }

    /** A finger on what shows the text in the window, once the window has settled. */
    private static void touch(View window, String text) {
        settle(window);
        // `find` returns null when the text is absent, and `tap` then throws NullPointerException,
        // so callers wait for the text first.
        tap(find(window, text));
    }

    private static void tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Taps the center in window coordinates. For example, a view at (100, 200) sized 80 by 40
        // gets the tap at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a click.
        // Idling the looper then runs the posted click handling.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** How many messages that came to a link hold the text (an fc, a name). */
    private static long heard(java.util.List<org.json.JSONObject> messages, String text) {
        // The link callbacks add from another thread, and streaming a synchronized list needs its
        // lock held by hand. A message counts once however many times the text appears in it.
        synchronized (messages) {
            return messages.stream().filter(m -> m.toString().contains(text)).count();
        }
    }

    /** How many of the gift the chat lines shown under the view tell the sender gave ("用户1 送了2个玫瑰", or a line for each of a combo's parts). */
    private static int given(View view, String sender, String gift) {
        int n = 0;
        if (view instanceof android.widget.TextView && view.isShown()) {
            // Sums the numbers of every match, so "用户1 送了2个玫瑰" adds 2, and several lines of one
            // combo add up. Only views actually shown are read.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(sender + " 送了(\\d+)个" + gift).matcher(((android.widget.TextView) view).getText());
            while (m.find()) n += Integer.parseInt(m.group(1));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) n += given(((ViewGroup) view).getChildAt(i), sender, gift);
        return n;
    }

    @Test
    public void aBagItemUsedFromTheStockTabLowersItsCountAndABoxOpensIntoTheBagWhoseGiftReachesTheRoom() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("play-bag-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        Object[] broad = RoomTestBackend.userOf("play-bag-broad", roomId);
        RoomTestBackend.loggedIn("play-bag-viewer");
        long me = FUser.INSTANCE.getUserId();
        UserMarketApis.register(server).sellGift(1, "热门", 3003, "玫瑰", 10);
        RoomPlayApis play = RoomPlayApis.of(server.store());
        // The box (3002) holds 4 玫瑰 and 1 幸运星, and the viewer gets 3 幸运星 and 2 boxes.
        play.fillBox(3002, java.util.Arrays.asList(new Object[]{3003, "玫瑰", 4}, new Object[]{3001, "幸运星", 1}));
        play.giveGoods(me, 3001, "幸运星", 3, true, "去使用");
        play.giveGoods(me, 3002, "宝箱", 2, true, "打开");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        java.util.List<org.json.JSONObject> toBroad = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        SocketModel a = RoomTestBackend.link(broad, toBroad::add);
        ActivityController<SeriesButtonActivity> combo = null;
        try {
            room.openGiftPanel();
            View panel = room.getGiftDialog().getWindow().getDecorView();
            waitFor(() -> find(panel, "库存") != null);
            touch(panel, "库存");
            waitFor(() -> find(panel, "幸运星") != null);
            touch(panel, "幸运星");
            PhoneScreen.show(panel, "room-bag-stock");
            touch(panel, "去使用");
            // Using one 幸运星 from the stock tab lowers it from 3 to 2.
            waitFor(() -> "2".contentEquals(cell(panel, "幸运星").numText.getText()));
            assertEquals("2", cell(panel, "幸运星").numText.getText().toString());

            touch(panel, "宝箱");
            touch(panel, "打开");
            // Opening one box adds its contents to the bag: 幸运星 2+1=3, 玫瑰 new at 4, and 宝箱 2-1=1.
            waitFor(() -> cell(panel, "玫瑰") != null && "3".contentEquals(cell(panel, "幸运星").numText.getText()));
            assertEquals("4", cell(panel, "玫瑰").numText.getText().toString());
            assertEquals("1", cell(panel, "宝箱").numText.getText().toString());
            // reopened, the panel reads the bag afresh: what the box held can be used, the 幸运星 as before, the new 玫瑰 sent
            Object opened = cell(panel, "幸运星").getBean();
            room.getGiftDialog().dismiss();
            room.openGiftPanel();
            touch(panel, "库存");
            // A different bean object shows the reopened panel has rebuilt its cells from a fresh
            // read of the bag rather than keeping the old ones.
            waitFor(() -> cell(panel, "幸运星") != null && cell(panel, "幸运星").getBean() != opened);
            touch(panel, "幸运星");
            touch(panel, "去使用");
            waitFor(() -> "2".contentEquals(cell(panel, "幸运星").numText.getText()));
            assertEquals("2", cell(panel, "幸运星").numText.getText().toString());
            touch(panel, "玫瑰");
            PhoneScreen.show(panel, "room-bag-opened");
            touch(panel, "赠送");
            // Sending one 玫瑰 takes it from 4 to 3. The combo tap below takes it to 2.
            waitFor(() -> "3".contentEquals(cell(panel, "玫瑰").numText.getText()));
            assertEquals("3", cell(panel, "玫瑰").numText.getText().toString());
            // the room sees the gift: the broadcaster's link hears it and the giver's combo button opens; its tap gives one more
            Intent[] started = new Intent[1];
            // `getNextStartedActivity` removes the intent from the queue, so it is kept in the
            // array while the lambda polls.
            waitFor(() -> heard(toBroad, "RoomGift") == 1 && (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(1, heard(toBroad, "RoomGift"));
            assertEquals(SeriesButtonActivity.class.getName(), started[0].getComponent().getClassName());
            combo = Robolectric.buildActivity(SeriesButtonActivity.class, started[0]).setup();
            touch(combo.get().buttonView);
            waitFor(() -> "2".contentEquals(cell(panel, "玫瑰").numText.getText()) && heard(toBroad, "RoomGift") == 2);
            assertEquals("2", cell(panel, "玫瑰").numText.getText().toString());
            // the broadcaster heard the two 玫瑰 and nothing of the 幸运星 used; the room's chat shows both once the combo ends
            assertEquals(2, heard(toBroad, "玫瑰"));
            assertEquals(2, heard(toBroad, "RoomGift"));
            assertEquals(0, heard(toBroad, "幸运星"));
            room.getGiftDialog().dismiss();
            View screen = room.getWindow().getDecorView();
            waitFor(() -> {
                // The combo's chat lines appear once time passes, so each poll advances a second
                // of looper time and redraws before counting.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                settle(screen);
                return given(room.getBottomHolder().chatContainer.recyclerView, server.store().user(me).nickName, "玫瑰") == 2;
            });
            PhoneScreen.show(room, "room-bag-gift");
            assertEquals(2, given(room.getBottomHolder().chatContainer.recyclerView, server.store().user(me).nickName, "玫瑰"));
        } finally {
            // The combo activity exists only once the gift went out; it is torn down only when it
            // was built, and the links are closed even if an assertion failed.
            if (combo != null) combo.pause().stop().destroy();
            a.close();
            room.presenter.closeSocket();
        }
    }

    @Test
    public void aMapGivenFromTheTreasureSheetMovesTheRoomsTreasure() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("play-map-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("play-map-viewer");
        // The viewer gets 6 maps in the bag before the room opens, so the treasure sheet reads
        // that count.
        RoomPlayApis.of(server.store()).giveGoods(FUser.INSTANCE.getUserId(), RoomPlayApis.MAPS, "藏宝图", 6, false, "");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        try {
            GemstoneController gem = room.presenter.getGemstoneController();
            gem.showDialog(0);
            TreasureView view = gem.dialog.treasureView;
            waitFor(() -> "6".contentEquals(view.gemPicNumberTv.getText()));
            touch(view.findViewById(R.id.mSendGemPicBtn));
            // Giving one map from the sheet selects the first treasure spot and lowers the count
            // from 6 to 5.
            waitFor(() -> view.picViews[0].isSelected() && "5".contentEquals(view.gemPicNumberTv.getText()));
            PhoneScreen.show(gem.dialog.getWindow().getDecorView(), "room-treasure");
            assertTrue(view.picViews[0].isSelected());
            assertEquals("5", view.gemPicNumberTv.getText().toString());
            // ten maps from the bag's five: the rest costs more coins than the user has, so the recharge prompt opens
            RoomPlayApis.of(server.store()).mapPrice = 10;
            com.galnotec.live.app.ErrorModel.init(); // as WboApplication does
            gem.dialog.dismiss();
            room.openGiftPanel();
            View panel = room.getGiftDialog().getWindow().getDecorView();
            waitFor(() -> find(panel, "道具背包") != null);
            touch(panel, "道具背包");
            waitFor(() -> find(panel, "藏宝图") != null);
            touch(panel, "藏宝图");
            // The number selector opens a popup list of preset amounts. That list is laid out by
            // hand because a popup window is not part of the panel's tree, and its children exist
            // only after layout.
            touch(panel.findViewById(R.id.mNumSelectBtn));
            RecyclerView presets = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            PhoneScreen.layOut(presets);
            // Clicks the sixth preset row of the popup.
            presets.getChildAt(5).performClick();
            touch(panel, "赠送");
            // Success is the appearance of a showing dialog other than the gift panel, which is
            // the balance prompt checked below.
            waitFor(() -> ShadowDialog.getLatestDialog() != room.getGiftDialog() && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowDialog.getLatestDialog() != room.getGiftDialog());
            View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            PhoneScreen.show(prompt, "room-map-recharge");
            assertEquals("余额不足是否去充值", ((android.widget.TextView) prompt.findViewById(R.id.dialog_content_text)).getText().toString());
        } finally {
            room.presenter.closeSocket();
        }
    }

    @Test
    public void aShareOffersItsAwardWhichIsCreditedOnce() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("play-share-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("play-share-viewer");
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        RoomWatchActivity room = RoomScreens.watch(roomId);
        try {
            // by finger: more, the drawer's 分享, then QQ on the sheet, which shows its four targets in words on its ground
            touch(room.getBottomHolder().findOptionView(124));
            waitFor(() -> { room.getDrawerLayout().computeScroll(); return room.getDrawerLayout().isDrawerOpen(android.view.Gravity.END); });
            touch(room.getWindow().getDecorView(), "分享");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.galnotec.live.share.view.ShareDialog && ShadowDialog.getLatestDialog().isShowing());
            View sheet = PhoneScreen.show(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "room-share-sheet");
            for (String target : new String[]{"微信", "朋友圈", "QQ", "QQ空间"}) assertTrue(target, PhoneScreen.onScreen(find(sheet, target)));
            View ground = ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
            // The sheet's ground is an opaque color drawable (alpha 255).
            assertEquals(255, ((android.graphics.drawable.ColorDrawable) ground.getBackground()).getAlpha());
            touch(sheet, "QQ");
            // the share screen hands the share to the QQ SDK, whose result comes back to it, and it closes
            com.android.frame.third.library.share.ShareResultActivity share = Robolectric.buildActivity(
                    com.android.frame.third.library.share.ShareResultActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
            org.robolectric.shadows.ShadowActivity.IntentForResult toQq = shadowOf(share).getNextStartedActivityForResult();
            assertEquals(com.tencent.connect.common.AssistActivity.class.getName(), toQq.intent.getComponent().getClassName());
            Activity qq = Robolectric.buildActivity(com.tencent.connect.common.AssistActivity.class, toQq.intent).setup().get();
            shadowOf(share).receiveResult(toQq.intent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
            assertTrue(share.isFinishing());
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "领取") != null);
            View award = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            PhoneScreen.show(award, "room-share-award");
            touch(award, "领取");
            // The award of 10 coins shows in the client's money; the server-side amount is checked
            // as well.
            waitFor(() -> FUser.INSTANCE.getMoney() == 10);
            assertEquals(10, me.amount);
            // a second claim is refused: the award is credited once
            room.presenter.sendSocketMsg(java.util.Collections.singletonMap("fc", "RoomShareAwaGet"));
            // Waits until the server has seen the claim twice, the award's and this one, before
            // checking that the balance did not rise again.
            waitFor(() -> server.store().calls().stream().filter(c -> c.contains("RoomShareAwaGet")).count() == 2);
            assertEquals(10, me.amount);
        } finally {
            room.presenter.closeSocket();
        }
    }

    @Test
    public void aViewerAppliesForTheVoiceMicIsPutOnByTheBroadcastersAgreeAndLeavesIt() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("play-mic-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        // Room type 4 makes this a voice room, which the mic queue needs.
        GameBusinessApis.register(server).roomTypes.put(roomId, 4);
        Object[] broad = RoomTestBackend.userOf("play-mic-broad", roomId);
        RoomTestBackend.loggedIn("play-mic-v1");
        // Raises the viewer's level on the server, then logs in again as the same device before
        // the room opens.
        server.store().user(FUser.INSTANCE.getUserId()).level = 2;
        RoomTestBackend.loggedIn("play-mic-v1");
        // Granting RECORD_AUDIO up front keeps a permission request from standing in the way of
        // the mic apply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        RoomWatchActivity room = RoomScreens.watch(roomId);
        SocketModel a = RoomTestBackend.link(broad, null);
        try {
            room.showMicListDialog();
            waitFor(() -> "我要上麦".contentEquals(room.micListDialog.sendButton.getText()));
            touch(room.micListDialog.sendButton);
            waitFor(() -> "取消上麦".contentEquals(room.micListDialog.sendButton.getText()));
            assertEquals("取消上麦", room.micListDialog.sendButton.getText().toString());
            // withdrawn, the apply leaves the queue, so a second one is taken
            touch(room.micListDialog.sendButton);
            waitFor(() -> "我要上麦".contentEquals(room.micListDialog.sendButton.getText()));
            touch(room.micListDialog.sendButton);
            waitFor(() -> "取消上麦".contentEquals(room.micListDialog.sendButton.getText()));
            assertEquals("取消上麦", room.micListDialog.sendButton.getText().toString());
            // the broadcaster's 同意
            java.util.Map<String, Object> agree = new java.util.HashMap<>();
            agree.put("fc", "VoiceMicApplyAudit");
            agree.put("targetId", FUser.INSTANCE.getUserId());
            agree.put("type", 1);
            // Sent over the broadcaster's link as the broadcaster's agree (type 1) for this
            // viewer's id.
            a.emit(agree);
            waitFor(() -> MicVoiceContext.getOrCreate(room).getOnMic() && "我要下麦".contentEquals(room.micListDialog.sendButton.getText()));
            PhoneScreen.show(room.micListDialog.getWindow().getDecorView(), "room-mic-on");
            assertTrue(ViewerRoom.toasted("主播同意了你的上麦申请"));
            assertTrue(MicVoiceContext.getOrCreate(room).getOnMic());
            touch(room.micListDialog.sendButton);
            waitFor(() -> !MicVoiceContext.getOrCreate(room).getOnMic());
            assertFalse(MicVoiceContext.getOrCreate(room).getOnMic());
        } finally {
            a.close();
            room.presenter.closeSocket();
        }
    }

    /** Whether a message of the fc (and with the text, if any) came to a link. */
    private static boolean got(java.util.List<org.json.JSONObject> messages, String fc, String text) {
        synchronized (messages) {
            return messages.stream().anyMatch(m -> fc.equals(m.optString("fc")) && (text == null || m.toString().contains(text)));
        }
    }

    @Test
    public void theBroadcasterSeesTheMicQueueAgreesToOneAndRefusesAnother() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("play-queue-broad");
        // The broadcaster's user id doubles as the room id here.
        long roomId = FUser.INSTANCE.getUserId();
        GameBusinessApis.register(server).roomTypes.put(roomId, 4);
        java.util.List<org.json.JSONObject> toV1 = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        java.util.List<org.json.JSONObject> toV2 = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        Object[] v1 = RoomTestBackend.userOf("play-queue-v1", roomId), v2 = RoomTestBackend.userOf("play-queue-v2", roomId);
        // The viewers' users are created above, then the broadcaster logs in again so `FUser` and
        // the started room are the broadcaster's.
        RoomTestBackend.loggedIn("play-queue-broad");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartRoomPresenter.startRoom(home);
        // The room starter launches the live screen from a bare host activity. Its started intent
        // is used to build the screen.
        ActivityController<RoomLiveActivity> controller = Robolectric.buildActivity(RoomLiveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RoomLiveActivity room = controller.get();
        // The start result callback is ignored; readiness is waited for through
        // `isPresenterReady`.
        room.presenter.startLive2((code, msg) -> kotlin.Unit.INSTANCE);
        RoomScreens.waitFor(room::isPresenterReady);
        SocketModel l1 = RoomTestBackend.link(v1, toV1::add), l2 = RoomTestBackend.link(v2, toV2::add);
        try {
            l1.emit(java.util.Collections.singletonMap("fc", "VoiceOnMicApply"));
            // Bottom option 120 becomes visible once an apply reaches the broadcaster.
            waitFor(() -> room.getBottomHolder().findOptionView(120).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, room.getBottomHolder().findOptionView(120).getVisibility());
            room.showMicListDialog();
            View queue = room.micListDialog.getWindow().getDecorView();
            waitFor(() -> find(queue, "同意") != null);
            touch(queue, "同意");
            // After 同意, the first viewer is told both the seat (VoiceOnMic) and the audit text,
            // and the queue row changes to offer 下麦.
            waitFor(() -> got(toV1, "VoiceOnMic", null) && find(queue, "下麦") != null);
            PhoneScreen.show(queue, "room-mic-queue");
            assertTrue(got(toV1, "VoiceMicApplyAudit", "主播同意了你的上麦申请"));
            touch(queue, "闭麦");
            waitFor(() -> got(toV1, "VoiceMicSwitch", null));
            // 闭麦 sends the seat a VoiceMicSwitch with type 0; 开麦 later sends type 1.
            assertTrue(got(toV1, "VoiceMicSwitch", "\"type\":0"));
            // reopened, the queue read afresh shows the seat's voice closed, and its 开麦 opens it
            room.micListDialog.dismiss();
            room.showMicListDialog();
            // Lets the queue's fresh request finish before tapping, so 开麦 belongs to the reread
            // row.
            TestApp.waitForTheWire();
            touch(queue, "开麦");
            waitFor(() -> got(toV1, "VoiceMicSwitch", "\"type\":1"));
            assertTrue(got(toV1, "VoiceMicSwitch", "\"type\":1"));
            // the user on the mic opens its own mic (its 开麦, as UserMicListDialog sends it): its seat waves,
            // and still does once the queue reopened is read afresh
            java.util.Map<String, Object> speak = new java.util.HashMap<>();
            speak.put("fc", "VoiceSpeak");
            speak.put("speakType", "1");
            // Sent by the seated viewer as its own speak (speakType "1"). The broadcaster's first
            // seat then shows the mic drawable.
            l1.emit(speak);
            FossaMicItemView seat = (FossaMicItemView) room.getTopHolder().micListView.itemContainer.getChildAt(0);
            waitFor(() -> seat.headBgImage.getDrawable() instanceof FossaMicItemView.MicDrawable);
            Object told = seat.getUserInfo();
            room.micListDialog.dismiss();
            room.showMicListDialog();
            // A different user-info object shows the seat was rebound from the fresh read. The
            // drawable check after it shows that rebinding keeps the wave.
            waitFor(() -> seat.getUserInfo() != told);
            assertTrue(seat.headBgImage.getDrawable() instanceof FossaMicItemView.MicDrawable);

            l2.emit(java.util.Collections.singletonMap("fc", "VoiceOnMicApply"));
            waitFor(() -> find(queue, "拒绝") != null);
            touch(queue, "拒绝");
            // The refusal reaches only the second viewer, through VoiceMicApplyAudit with the
            // refusal text.
            waitFor(() -> got(toV2, "VoiceMicApplyAudit", null));
            assertTrue(got(toV2, "VoiceMicApplyAudit", "主播拒绝了你的上麦申请"));
        } finally {
            l1.close();
            l2.close();
            room.presenter.closeSocket();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aGiftAGuardAndANobleAreToldToTheRoomAndTheBuyer() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("play-buy-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        UserMarketApis market = UserMarketApis.register(server);
        market.sellGift(1, "热门", 1001, "棒棒糖", 10);
        GameBusinessApis guards = GameBusinessApis.register(server);
        guards.putGuardGoods(1, 30, 100, 10);
        guards.putGuardSpeedStage(1, 50);
        // With a level threshold of 10 coins added and the viewer holding 1000, one 10-coin gift
        // lifts the viewer to level 2.
        RoomPlayApis.of(server.store()).conLevels.add(10L);
        RoomTestBackend.loggedIn("play-buy-viewer");
        long me = FUser.INSTANCE.getUserId();
        server.store().user(me).amount = 1000;
        RoomWatchActivity room = RoomScreens.watch(roomId);
        try {
            // a gift of 10 coins: the day's rank of the room has the giver at 10, and the coins raise the level to 2
            room.new OnGiftSendListener().onSendWithFlag(1001, 1, false);
            waitFor(() -> ViewExtraExtKt.getExtra(room, "DayRunList") != null && FUser.INSTANCE.getLevel() == 2);
            java.util.List<ContributionInfo> rank = (java.util.List<ContributionInfo>) ViewExtraExtKt.getExtra(room, "DayRunList");
            assertEquals(me, rank.get(0).getUserId());
            assertEquals(10, rank.get(0).getAmount());
            assertEquals(2, FUser.INSTANCE.getLevel());
            // a guard bought: the guards' speed (100 coins) reached one stage to claim
            GuardV8Model.INSTANCE.buyGuard(room.getBroadId2(), 1, roomId, false, 0).blockingFirst();
            // The count is compared as an Integer object because the store's data map holds boxed
            // values.
            waitFor(() -> Integer.valueOf(1).equals(FUser.INSTANCE.getStore().getData().get("GuardV8Count")));
            assertEquals(1, FUser.INSTANCE.getStore().getData().get("GuardV8Count"));
            // a noble level opened (what a paid noble order does)
            market.grantNoble(me, 3, 30);
            waitFor(() -> FUser.INSTANCE.getNobleLevel() == 3);
            assertEquals(3, FUser.INSTANCE.getNobleLevel());
        } finally {
            // Removes the added threshold from the store even when an assertion fails.
            RoomPlayApis.of(server.store()).conLevels.clear();
            room.presenter.closeSocket();
        }
    }

    @Test
    public void aViewerJoiningShowsItsLineAndCarAndCountAndTheBroadcastersStopEndsTheLive() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("play-join-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        Object[] broad = RoomTestBackend.userOf("play-join-broad", roomId);
        // Sets up the second viewer with a worn car, leaving that viewer logged in, so the
        // nickname read below is theirs.
        wearCar(server, "play-join-v2", 8124);
        Object[] v2User = RoomTestBackend.userOf("play-join-v2", roomId);
        String v2Nick = FUser.INSTANCE.getNickName();
        // The first viewer logs in last and owns the watch screen; the second joins through a
        // socket link only.
        RoomTestBackend.loggedIn("play-join-v1");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        SocketModel v2 = RoomTestBackend.link(v2User, null);
        try {
            ViewGroup car = room.findViewById(R.id.mCarView);
            // The second viewer's join raises the online count to 2 and plays the car: the
            // container must hold an SVGA player whose drawable has loaded.
            waitFor(() -> room.getTopHolder().onlineNumView.onlineNum == 2 && player(car) != null && player(car).getDrawable() instanceof SVGADrawable);
            View screen = PhoneScreen.show(room, "room-join");
            assertEquals("2", room.getTopHolder().onlineNumView.getText().toString());
            assertTrue(room.getBottomHolder().chatContainer.getLv0JoinRoom().textView.getText().toString().contains(v2Nick + " 进入房间"));
            assertTrue(PhoneScreen.onScreen(room.getBottomHolder().chatContainer.getLv0JoinRoom()));
            assertTrue(player(car).getDrawable() instanceof SVGADrawable);

            // the broadcaster ends the live: the viewer is shown the live-ended page
            RoomTestBackend.asUser(broad, () -> LiveModel.getInstance().stopLive(roomId, 0).blockingFirst());
            Intent[] next = new Intent[1];
            // Skips other started activities until the live-ended page's intent comes up.
            waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && StopLiveActivity.class.getName().equals(next[0].getComponent().getClassName()));
            assertEquals(StopLiveActivity.class.getName(), next[0].getComponent().getClassName());
            PhoneScreen.show(Robolectric.buildActivity(StopLiveActivity.class, next[0]).setup().get(), "room-live-ended");
        } finally {
            v2.close();
            room.presenter.closeSocket();
        }
    }
}
