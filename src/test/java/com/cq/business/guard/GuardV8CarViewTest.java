/*
 * Opens a watch room and registers guard option 33 (500 coins) and two speed stages, at 300 and
 * 1000, on the shared backend. The viewer then buys option 33. A hosted GuardV8Fragment is checked
 * through the resource ids its stage icons were created from. Stage 1 is reached and can be
 * claimed, while stage 2 is not reached. Claiming stage 1 swaps its icon and records the claim,
 * and tapping stage 2 sends no further claim call.
 */
package com.cq.business.guard;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.guard.model.GuardV8Model;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Guard speed track in a room: a stage the guards' spending reached is claimed once from its icon; a stage not reached sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuardV8CarViewTest {

    /**
     * Returns the resource id the view's drawable was created from, or 0 when there is no
     * drawable, so icons can be compared with R.drawable constants.
     */
    private static int icon(FragmentActivity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void claimsAReachedStageOnce() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("guard-speed-" + System.nanoTime());
        BackendServer server = BackendServer.shared();
        GameBusinessApis guards = GameBusinessApis.register(server);
        guards.putGuardGoods(33, 30, 500, 50);
        guards.putGuardSpeedStage(1, 300);
        guards.putGuardSpeedStage(2, 1000);
        long me = FUser.INSTANCE.getUserId();
        // 600 coins cover the 500-coin option, and the purchase is what carries spending past
        // stage 1's threshold of 300 but short of 1000.
        server.store().user(me).amount = 600;
        GuardV8Model.INSTANCE.buyGuard(room.getBroadId2(), 33, room.getRoomId(), false, 0).blockingFirst();

        FragmentActivity activity = AppSetup.hostFragment(new GuardV8Fragment());
        waitFor(() -> icon(activity, R.id.btn_stage_1) == R.drawable.guard_v8_pic_12);
        assertEquals(R.drawable.guard_v8_pic_13, icon(activity, R.id.btn_stage_2));
        ProgressBar bar = activity.findViewById(R.id.progress_guard_v8);
        // 2857 matches (500 − 300) / (1000 − 300) ≈ 0.2857 expressed in ten-thousandths.
        assertEquals("stage 2 counts from stage 1's end", 2857, bar.getProgress());

        activity.findViewById(R.id.btn_stage_1).performClick();
        waitFor(() -> icon(activity, R.id.btn_stage_1) == R.drawable.guard_v8_pic_11);
        assertTrue(guards.guardSpeedClaimed(me, 1));
        assertTrue(AppSetup.toasts().contains("领取成功"));

        activity.findViewById(R.id.btn_stage_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one claim call from this user is on record, the one for stage 1, so the tap on
        // stage 2 added none.
        assertEquals(1, server.store().calls().stream().filter(s -> s.contains("guard/star/recieve") && s.endsWith(" user=" + me)).count());
        activity.finish();
        room.finish();
    }
}
