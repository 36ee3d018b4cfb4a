/*
 * Opens BlindBoxFragmentV2 in a host activity of its own over the test backend. It taps a box
 * option and follows the draw through the balance, the goods counts, the award dialog and the
 * analytics events. Each test seeds three box types with their options and gifts, then waits until
 * the panel lists the first type's options. The first test draws twice with a three-box option,
 * and between draws it waits for BlindBoxStageControllerV2 to report itself initialised again. The
 * second test draws once, then lowers the balance so the next draw is refused with code 552020.
 */
package com.cq.game.room.blindbox.v2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.rensano.base.errorprocess.ErrorUtils;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Blind box panel: the first box type's options show; a draw costs its price and gives the goods; short of coins goes to the shared 552020 handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BlindBoxFragmentV2Test {

    private static void tap(View v) {
        // Both events share down time t, and the up comes 50 ms later at (1, 1) inside the view. A
        // view that handles clicks on touch therefore sees one full tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The panel as a room opens it, in a host activity of its own. */
    private static FragmentActivity open(BlindBoxFragmentV2 panel) {
        Bundle args = new Bundle();
        // The arguments are set before the panel is hosted, so they are in place from its first
        // lifecycle call.
        args.putString("fromType", "1");
        panel.setArguments(args);
        return AppSetup.hostFragment(panel);
    }

    /**
     * Runs the main looper on, 50 ms at a time, until it holds: the draw's stages wait on
     * animations (looper time) and on the boxes' blinking (real time).
     */
    private static void playUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds, or 20 s of looper time and about 8 s of sleep. It returns quietly at
        // the limit, so callers assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The sleep lets real-time work, such as the boxes' blinking, move on between looper
            // steps.
            Thread.sleep(20);
        }
    }

    @Test
    public void aThreeBoxDrawShowsItsAwardsAndALaterDrawRuns() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("blindbox3-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        // 1000 coins, and each draw of this option costs 300, so two draws leave 700 and then 400.
        me.amount = 1000;
        GameBusinessApis boxes = GameBusinessApis.register(server);
        boxes.putGoods(me.userId, 801, "玫瑰", 0);
        boxes.putGoods(me.userId, 802, "跑车", 0);
        boxes.putGoods(me.userId, 803, "徽章", 0);
        for (int type = 1; type <= 3; type++) {
            // Each type gets one option {type * 10 + 3, 3, 300}; for type 1 that is 13, then 3
            // boxes at 300. The second list pairs gifts 801, 802 and 803 with 50, 20 and 10.
            boxes.putBlindBox(type, Arrays.asList(new long[]{type * 10 + 3, 3, 300}),
                    Arrays.asList(new long[]{801, 50}, new long[]{802, 20}, new long[]{803, 10}));
        }
        BlindBoxFragmentV2 panel = new BlindBoxFragmentV2();
        FragmentActivity activity = open(panel);
        ViewGroup options = activity.findViewById(R.id.bottomView);
        // Only the first type's options are listed, and it has one option, so there is one child.
        waitFor(() -> options.getChildCount() == 1);

        tap(options.getChildAt(0));
        ViewGroup dialogs = activity.findViewById(R.id.dialog_container);
        // Polls until the award list is in the dialog container; its three tiles are the three
        // boxes of this draw.
        playUntil(() -> dialogs.findViewById(R.id.mAwardLv) != null);
        assertEquals(700L, me.amount);
        assertEquals(3, ((ViewGroup) dialogs.findViewById(R.id.mAwardLv)).getChildCount());

        // The panel takes a second draw only once the controller reports itself initialised again.
        playUntil(BlindBoxStageControllerV2.INSTANCE::isInitialized); // the panel takes draws again
        tap(options.getChildAt(0));
        // Waiting on both the balance and the controller makes the second draw run through all its
        // stages before the goods are counted.
        playUntil(() -> me.amount == 400L && BlindBoxStageControllerV2.INSTANCE.isInitialized()); // drawn and shown to the end
        assertEquals(400L, me.amount);
        assertEquals(2L, boxes.goods(me.userId, 801));
    }

    @Test
    public void drawsArePaidInCoins() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        List<Integer> dispatched = new ArrayList<>();
        // The app's current 552020 handler is kept, so it can be put back after the test.
        Object appHandler = ErrorUtils.processors.get(552020);
        // It is replaced by one that records the code, so the refused draw can be seen reaching
        // it.
        ErrorUtils.registerProcess((code, msg, url) -> dispatched.add(code), 552020);
        try {
            drawAndRunShort(dispatched);
        } finally {
            // Restores the map as it was, even if the draw fails: the key is removed when there
            // was no handler, or the old handler goes back.
            if (appHandler == null) ErrorUtils.processors.remove(552020); else ErrorUtils.processors.put(552020, appHandler);
        }
    }

    private void drawAndRunShort(List<Integer> dispatched) throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("blindbox-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 1000;
        GameBusinessApis boxes = GameBusinessApis.register(server);
        boxes.putGoods(me.userId, 801, "玫瑰", 0);
        boxes.putGoods(me.userId, 802, "跑车", 0);
        for (int type = 1; type <= 3; type++) {
            // Two options per type. For type 1 they are {11, 1, 100} and {12, 10, 900}; types 2
            // and 3 scale the prices to 200/1800 and 300/2700.
            boxes.putBlindBox(type, Arrays.asList(new long[]{type * 10 + 1, 1, 100 * type}, new long[]{type * 10 + 2, 10, 900 * type}),
                    Arrays.asList(new long[]{801, 50}, new long[]{802, 20}));
        }
        BlindBoxFragmentV2 panel = new BlindBoxFragmentV2();
        FragmentActivity activity = open(panel);
        ViewGroup options = activity.findViewById(R.id.bottomView);
        // Two children, one per option of the first type.
        waitFor(() -> options.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.stateView).getVisibility());

        // Events are counted from here, so only this draw's events are checked.
        int reported = AppLog.events().size();
        tap(options.getChildAt(0));
        waitFor(() -> me.amount < 1000);
        // 1000 minus 100 for the first type's single box leaves 900.
        assertEquals(900L, me.amount);
        // The goods count may update after the balance, so it is waited on by itself.
        waitFor(() -> boxes.goods(me.userId, 801) == 1);
        // the draw is reported with its box type and count, then its result
        waitFor(() -> AppLog.events().subList(reported, AppLog.events().size()).contains("BoxOpen_click_result {\"BoxOpen_result\":\"成功\"}"));
        List<String> events = AppLog.events().subList(reported, AppLog.events().size());
        assertTrue(events.toString(), events.containsAll(Arrays.asList("Boxvisit_click {\"Box_index_container\":\"拆彩盒按钮\"}",
                "BoxOpen_click {\"BoxType\":\"高级类型彩盒\",\"BoxOpen_choose\":\"拆彩盒1次按钮\"}", "BoxOpen_click_result {\"BoxOpen_result\":\"成功\"}")));

        // 50 is under the cheapest option's 100, so the next draw must be refused.
        me.amount = 50;
        // As in the first test, the tap waits until the panel is resumed and the controller is
        // ready for a new draw.
        waitFor(() -> panel.isResumed() && com.cq.game.room.blindbox.v2.open.controller.BlindBoxStageControllerV2.INSTANCE.isInitialized());
        // Events are counted again, so the failure result found below belongs to this draw.
        int beforeShort = AppLog.events().size();
        tap(options.getChildAt(0));
        waitFor(() -> !dispatched.isEmpty());
        // The recorded list must hold exactly one dispatch, with code 552020.
        assertEquals(Arrays.asList(552020), dispatched);
        assertTrue(AppLog.events().subList(beforeShort, AppLog.events().size()).contains("BoxOpen_click_result {\"BoxOpen_result\":\"失败\"}"));
        // The refused draw leaves the balance and the goods as they were.
        assertEquals(50L, me.amount);
        assertEquals(1L, boxes.goods(me.userId, 801));
    }
}
