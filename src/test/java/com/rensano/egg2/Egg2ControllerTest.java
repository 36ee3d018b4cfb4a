/*
 * Drives Egg2Controller against an in-memory room that records every socket request as JSON text
 * and hosts the egg fragment and dialogs in a real Robolectric activity. Replies go in through
 * handleEggResponse wrapped by ok or error. The main looper is idled after each reply so posted UI
 * work runs before the checks. Further tests cover the award dialog, its shared gift animation,
 * the fly overlay and fly helper, the roller's guide gating, and a full room screen where the
 * three roller frames must not hide the chip labels. Tests that replace app-wide handlers or
 * server routes put them back in finally blocks.
 */
package com.rensano.egg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.router.VLRouter;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.base.errorprocess.ErrorUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.rensano.egg2.bean.AwardBean;
import com.rensano.egg2.bean.EggPanelBean;
import com.rensano.egg2.dialogs.Egg2DialogProvider;
import com.rensano.egg2.dialogs.FlyAnimDialog;
import com.rensano.egg2.dialogs.FlyImpl2;
import com.rensano.egg2.dialogs.Flyable;
import com.rensano.egg2.game.Egg2Fragment;
import com.rensano.egg2.game.EggRoolerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import com.rensano.egg2.dialogs.AwardDialog;
import com.rensano.egg2.bean.EggResultBean;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import builder.gesture.android.com.egg2.view.R;

/**
 * Egg game messages from the room socket: the panel opens on the init reply, smashes go out as
 * socket requests, other messages are left to the room, errors reset or report. Outside the vivo
 * channel FApp.isLiveBusinessOff (the vivo "live business off" switch) is false, so messages are handled.
 * Opened in a room, the chip labels show through the frames drawn over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Egg2ControllerTest {

    /** The room's side as SocketIOPresenter.Egg2Provider gives it: socket requests and a fragment host. */
    static class Room implements IEgg2Provider, Egg2DialogProvider {
        /**
         * Each Room builds and sets up its own activity, so one test's fragment transactions and
         * dialogs never share a host with another's.
         */
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        /**
         * Every request passed to setParams, in send order, as a JSON string; tests check its size
         * to prove that a call sent nothing.
         */
        final List<String> sent = new ArrayList<>();
        /**
         * Read by isEnabled; tests set it false to check that the controller stops sending
         * smashes.
         */
        boolean enabled = true;

        public boolean isEnabled() { return enabled; }
        public Egg2DialogProvider getDialogProvider() { return this; }
        /**
         * Returns null when no fragment carries the tag, which the final dismiss check relies on;
         * the cast assumes anything under the tag is an Egg2Fragment.
         */
        public Egg2Fragment findFragment(String tag) {
            return (Egg2Fragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        public void showFragment(Egg2Fragment fragment, String tag) {
            // Replaces whatever sits in the activity's content view, so only one egg fragment is
            // hosted at a time.
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
            // Running the transaction at once lets hasEggFragment and findFragment see the
            // fragment without waiting for the posted commit.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        /**
         * The map becomes a JSONObject to give a comparable string; key order in the text follows
         * the map's iteration order, and the smash checks reparse both sides so order does not
         * matter there.
         */
        public void setParams(Map params) { sent.add(new JSONObject(params).toString()); }
        public View createView(Context context) { return new View(context); }
        /**
         * Does nothing, so awards handed to this show path are not recorded.
         */
        public void show(Context context, List awards, String result) { }
        /**
         * No flyable is supplied, so the controller and fragment run without one.
         */
        public Flyable getFlyable() { return null; }
    }

    @Before
    public void routes() {
        // Runs before each test so routes and analytics are in place for the controller, the
        // router call and the AppLog checks.
        AppSetup.routesAndAnalytics();
    }

    /**
     * Builds a success envelope with status 1 and the result parsed from text; for example,
     * ok("{}") gives {"status":1,"result":{}}.
     */
    private static JSONObject ok(String result) throws Exception {
        return new JSONObject().put("status", 1).put("result", new JSONObject(result));
    }

    /**
     * Builds a failure envelope with status 0, the code, and a message made from it; for example,
     * error(500) gives errorCode 500 and errorMsg "e500".
     */
    private static JSONObject error(int code) throws Exception {
        return new JSONObject().put("status", 0).put("errorCode", code).put("errorMsg", "e" + code);
    }

    @Test
    public void opensThePanelOnTheInitReplyAndSendsSmashes() throws Exception {
        Room room = new Room();
        Egg2Controller controller = new Egg2Controller(room);
        // The open type 2 goes into the request unchanged, as the next assertion shows; the panel
        // appears only after the init reply.
        controller.initEggPanel(2);
        assertEquals("[{\"fc\":\"JoyEggInitPanel\",\"openType\":2}]", room.sent.toString());

        // The init reply is consumed (true) and carries one chip: id 7, count 1, amount 10.
        assertTrue(controller.handleEggResponse("JoyEggInitPanel",
                ok("{\"chipList\":[{\"chipId\":7,\"count\":1,\"amount\":10}],\"freeChip\":0,\"userGuide\":0}")));
        // Idling lets the posted fragment transaction and panel binding run before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.hasEggFragment());
        Egg2Fragment shown = room.findFragment("eggFragment-v1");
        assertEquals(7, shown.panelBean.getTransChipList().get(0).getChipId());
        // A freeChip change of 3 is consumed, and after idling it marks the single chip free in
        // the shown fragment's panel.
        assertTrue(controller.handleEggResponse("JoyEggFreeChipChange", ok("{\"freeChip\":3}")));
        ShadowLooper.idleMainLooper();
        assertTrue(shown.panelBean.getTransChipList().get(0).isFree());

        // a second open while the panel shows sends nothing
        controller.initEggPanel(0);
        // Count 10 and amount 100 are sent as given, not taken from the chip's own count 1 and
        // amount 10.
        controller.onEggClicked(7, 10, 100, 0);
        // Two requests so far: the init and this smash.
        assertEquals(2, room.sent.size());
        // Both sides are reparsed so the check ignores key order; the smash carries chipId, count,
        // amount and userGuide.
        assertEquals(new JSONObject("{\"fc\":\"JoyEggSmashEgg\",\"chipId\":7,\"count\":10,\"amount\":100,\"userGuide\":0}").toString(),
                new JSONObject(room.sent.get(1)).toString());
        room.enabled = false;
        // With the room disabled the smash is dropped before sending, so the count stays at two.
        controller.onEggClicked(7, 1, 10, 0);
        assertEquals(2, room.sent.size());

        // True while the fragment shows and false once it is gone, so a second dismiss is harmless
        // and the tag then finds nothing.
        assertTrue(controller.dismissIfShowing());
        assertFalse(controller.dismissIfShowing());
        assertNull(room.findFragment("eggFragment-v1"));
    }

    @Test
    public void leavesOtherMessagesToTheRoomAndReportsBalanceErrors() throws Exception {
        Egg2Controller controller = new Egg2Controller(new Room());
        // These replies are not consumed (false), leaving them to the room, even for JoyEgg names
        // such as the free tips and auto panel messages.
        assertFalse(controller.handleEggResponse("JoyEggFreeTips", ok("{}")));
        assertFalse(controller.handleEggResponse("JoyEggNewAutoPanel", ok("{}")));
        assertFalse(controller.handleEggResponse("ChatMsg", ok("{}")));

        List<String> reported = new ArrayList<>();
        Object appHandler = ErrorUtils.processors.get(552020); // the app's, put back for later tests
        // The test handler records the code and the source function name of each report it
        // receives.
        ErrorUtils.registerProcess((code, msg, from) -> reported.add(code + " " + from), 552020);
        try {
            // All three error replies are consumed, including code 500, though not all of them
            // reach the handler.
            assertTrue(controller.handleEggResponse("JoyEggSmashEgg", error(552020)));
            assertTrue(controller.handleEggResponse("JoyEggSmashEgg", error(553068)));
            assertTrue(controller.handleEggResponse("JoyEggSmashEgg", error(500)));
            ShadowLooper.idleMainLooper();
        } finally {
            // Restores the app's handler, or removes the entry when there was none, so later tests
            // see the usual processors.
            if (appHandler == null) ErrorUtils.processors.remove(552020); else ErrorUtils.processors.put(552020, appHandler);
        }
        // Three errors yield exactly two handler calls, both with code 552020 and source
        // JoyEggSmashEgg.
        assertEquals("[552020 JoyEggSmashEgg, 552020 JoyEggSmashEgg]", reported.toString());
    }

    @Test
    public void theAwardDialogListsASmashsAwards() throws Exception {
        // what Egg2Fragment.showResult opens once the break animation ends
        Room room = new Room();
        // A one-smash result: count 1, total 500, one award row.
        EggResultBean result = new com.google.gson.Gson().fromJson("{\"count\":1,\"allPrice\":500,\"awardList\":["
                + "{\"giftName\":\"玫瑰\",\"number\":2,\"giftPrice\":250}]}", EggResultBean.class);
        // The trailing callback is empty; the test only watches the dialog's own views.
        AwardDialog awards = AwardDialog.create(room.activity, result, room, () -> { });
        awards.show();
        ShadowLooper.idleMainLooper();
        // One award row in gives one adapter item out.
        assertEquals(1, awards.rvList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, awards.amountContainer.getVisibility());
        assertEquals("秀币", awards.tvUnit.getText().toString());
        assertEquals(View.VISIBLE, awards.btnAgain.getVisibility()); // a single smash can go again
        // Clicking again closes the dialog once the looper runs.
        awards.btnAgain.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(awards.isShowing());
    }

    @Test
    public void aGiftRowScrolledAwayAndReusedLeavesTheSharedAnimationToTheOtherRow() {
        Room room = new Room();
        AwardDialog awards = new AwardDialog(room.activity);
        // A drawable built from empty bytes; only its cleared flag matters here.
        awards.svgaDrawable = new SVGADrawable(new SVGAVideoEntity(new byte[0], "huangguaxiaoxie"));
        AwardBean animated = new com.google.gson.Gson().fromJson("{\"giftId\":684}", AwardBean.class);
        // Rows go into the activity's content view so they are attached the way list rows are.
        ViewGroup list = room.activity.findViewById(android.R.id.content);
        View[] rows = new View[2];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = LayoutInflater.from(room.activity).inflate(R.layout.eggame2_award_item_style_2, list, false);
            list.addView(rows[i]);
            // Both rows are bound to the same gift, so both use the dialog's single svgaDrawable.
            awards.adapter.bindItem(animated, rows[i]);
        }
        list.removeView(rows[0]); // scrolled away, then bound to another gift
        // Detaching a row does not by itself clear the shared drawable.
        assertFalse(awards.svgaDrawable.getCleared());
        awards.adapter.bindItem(new com.google.gson.Gson().fromJson("{\"giftId\":1}", AwardBean.class), rows[0]);
        assertFalse(awards.svgaDrawable.getCleared()); // the second row still shows it
    }

    @Test
    public void theFlyOverlayClosesWhenAnIconCannotBeDrawn() {
        Room room = new Room();
        FlyAnimDialog fly = new FlyAnimDialog(new View(room.activity)); // not laid out: no drawing cache
        fly.showFly(room.createView(room.activity));
        // One second of idling is enough for the overlay to give up and close.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(fly.isShowing());
    }

    @Test
    public void awardsFlyWhenTheFirstIconIsMissing() {
        Room room = new Room();
        View icon = new View(room.activity);
        // Laying the icon out at 40 by 40 gives it a size to fly from, unlike the unlaid view in
        // the previous test.
        icon.layout(0, 0, 40, 40);
        int[] landed = {0};
        // The null in the middle stands for the missing icon; the landing callback must still run.
        new FlyImpl2(room).fly(() -> landed[0]++, null, icon);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Exactly one landing after two seconds, so the callback neither fails nor repeats.
        assertEquals(1, landed[0]);
    }

    @Test
    public void aTapSmashesAndTheResultOpensAfterTheBreakAnimation() throws Exception {
        Room room = new Room();
        Egg2Controller controller = new Egg2Controller(room);
        controller.initEggPanel(2);
        controller.handleEggResponse("JoyEggInitPanel",
                ok("{\"chipList\":[{\"chipId\":7,\"count\":10,\"amount\":100}],\"freeChip\":0,\"userGuide\":0}"));
        ShadowLooper.idleMainLooper();
        Egg2Fragment shown = room.findFragment("eggFragment-v1");
        // Counts existing AppLog events so the slice below holds only those logged by this tap and
        // its reply.
        int before = com.bytedance.applog.AppLog.events().size();
        // A tap on the roller's click view smashes with the current chip: id 7, count 10, amount
        // 100.
        shown.eggView.clickView.performClick();
        assertEquals(new JSONObject("{\"fc\":\"JoyEggSmashEgg\",\"chipId\":7,\"count\":10,\"amount\":100,\"userGuide\":0}").toString(),
                new JSONObject(room.sent.get(room.sent.size() - 1)).toString());

        controller.handleEggResponse("JoyEggSmashEgg", ok("{\"count\":10,\"allPrice\":500,\"awardList\":["
                + "{\"giftName\":\"玫瑰\",\"number\":2,\"giftPrice\":250}]}"));
        // The award dialog appears only after the break animation, so the test waits for it
        // instead of idling once.
        AppSetup.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AwardDialog);
        AwardDialog awards = (AwardDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(awards.isShowing());
        assertEquals(1, awards.rvList.getAdapter().getItemCount());
        List<String> events = com.bytedance.applog.AppLog.events().subList(before, com.bytedance.applog.AppLog.events().size());
        // The tap logs an Eggbreak_click event and the reply logs an Eggbreak_click_Result event,
        // each with the expected parameter.
        assertTrue(events.toString(), events.contains("Eggbreak_click {\"Eggbreak_choose\":\"砸蛋10次按钮\"}"));
        assertTrue(events.toString(), events.contains("Eggbreak_click_Result {\"Eggbreak_Result\":\"成功\"}"));
        awards.dismiss();
        room.activity.finish();
    }

    @Test
    public void aChipWithGuideCountLeftKeepsTheRollerClickViewDisabled() {
        Room room = new Room();
        // Built with a null attribute set, outside any fragment.
        EggRoolerView roller = new EggRoolerView(room.activity, null);
        // A userGuide of 10 against the only chip's count of 10.
        List<EggPanelBean.ChipListBean> chips = new com.google.gson.Gson().fromJson(
                "{\"chipList\":[{\"chipId\":7,\"count\":10,\"amount\":100}],\"userGuide\":10}",
                EggPanelBean.class).getTransChipList();
        roller.setEggNumsData(chips);
        // With guide count left, the click view stays disabled, so a tap cannot smash.
        assertFalse(roller.clickView.isEnabled());
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void inARoomTheChipLabelsShowThroughTheFramesOverThem() throws Exception {
        // Three chips are put on sale on the shared backend before the room opens, so the roller
        // has a full row.
        BackendServer server = BackendServer.shared();
        MiscGameApis misc = MiscGameApis.register(server);
        misc.sellEggChip(1, 1, 10);
        misc.sellEggChip(2, 10, 100);
        misc.sellEggChip(3, 100, 1000);
        // Opens a watch screen for a new room; the panel then opens through the router link.
        RoomWatchActivity room = RoomScreens.watchNewRoom("egg-chips");
        try {
            VLRouter.start("JHSS://MHT/openJoyEgg", room);
            RoomScreens.waitFor(() -> room.presenter.getEgg2Controller().hasEggFragment());
            // The egg fragment sits in the room fragment's child fragment manager, under the same
            // tag the controller uses.
            Egg2Fragment egg = (Egg2Fragment) room.presenter.getRoomView().getFragment().getChildFragmentManager().findFragmentByTag("eggFragment-v1");
            EggRoolerView roller = egg.eggView.rollerView;
            // Chip rows arrive asynchronously, so the test waits until at least one is laid out.
            RoomScreens.waitFor(() -> roller.recyclerView.getChildCount() > 0);
            PhoneScreen.show(room, "egg-chips");
            // Each of the three frames must lie over at least one visible smash label and let it
            // show through.
            for (int id : new int[]{R.id.rollLeft, R.id.rollCenter, R.id.rollRight}) {
                View frame = roller.findViewById(id); // drawn over the row of chips
                boolean overALabel = false;
                for (int i = 0; i < roller.recyclerView.getChildCount(); i++) {
                    TextView label = roller.recyclerView.getChildAt(i).findViewById(R.id.text_eggnums);
                    // A label counts only if it is on screen, its text starts with the smash
                    // prefix, and its window rectangle overlaps the frame's. Rect.intersects needs
                    // a real overlap, so rectangles that only touch at an edge do not count.
                    overALabel |= PhoneScreen.onScreen(label) && label.getText().toString().startsWith("砸")
                            && Rect.intersects(onScreen(frame), onScreen(label));
                }
                assertTrue(overALabel);
                // A background that reports anything but OPAQUE leaves the label beneath visible.
                assertNotEquals("a frame covers the chip label", PixelFormat.OPAQUE, frame.getBackground().getOpacity());
            }
        } finally {
            // Closes the socket and the activity even when an assertion failed, then registers the
            // game APIs afresh for later tests.
            room.presenter.closeSocket();
            room.finish();
            MiscGameApis.register(server); // the stand-in's own egg answers for later tests
        }
    }

    /**
     * Window-coordinate bounds of a view; for example, a 40 by 30 view at (10, 20) gives Rect(10,
     * 20, 50, 50).
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
