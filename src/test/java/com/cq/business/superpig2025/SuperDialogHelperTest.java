/*
 * Seeds a pig event with three awards, brings the user to its final stage on the backend and
 * passes that state as JSON to SuperDialogHelper's claim dialog. Clicking claim before choosing
 * only shows a toast. Choosing row 1 and clicking again claims it, closes the dialog, records the
 * choice on the backend and logs an analytics event. Last, it checks that SuperPig2025Model's
 * daily mark reads false and then true after marking.
 */
package com.cq.business.superpig2025;

import com.bytedance.applog.AppLog;
import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.google.gson.Gson;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lucky pig: the final prize is claimed by choosing one award; the daily popup shows once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SuperDialogHelperTest {

    @Test
    public void claimsTheChosenFinalAward() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "pig-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        Store.User me = server.store().userFor("alone:" + device);
        GameBusinessApis game = GameBusinessApis.register(server);
        game.putPigEvent("pig2025", 3, "car 7 days", "frame", "coins");
        // Gson turns the backend's final-stage state into the string that showClaimDialog takes.
        String finalShow = new Gson().toJson(game.reachPigFinal(me.userId));
        // The 3 given to putPigEvent comes back as pigId from the model's fetchIcon.
        assertEquals(3, new org.json.JSONObject(SuperPig2025Model.INSTANCE.fetchIcon().blockingFirst()).getInt("pigId"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuperDialogHelper.INSTANCE.showClaimDialog(activity, finalShow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView awards = dialog.findViewById(R.id.superPigAwardView).findViewById(R.id.mRv);
        // Idles the main looper so the award list gets its items before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, awards.getAdapter().getItemCount());
        android.view.View claim = dialog.findViewById(com.galnotec.live.dialog.R.id.dialog_sure);
        claim.performClick();
        // With no award chosen, claiming only shows this toast.
        assertEquals("请选择一个奖励领取", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Chooses the row at zero-based position 1, which is the second award.
        awards.getLayoutManager().findViewByPosition(1).performClick();
        Thread.sleep(600); // the button takes one click per half second
        claim.performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // Position 1 is stored on the backend as choice 2.
        assertEquals(2, game.pigChoice(me.userId, "pig2025", 3));
        // SuperPig2025HSAnn: the claimed choice is reported 1-based
        assertTrue(AppLog.events().toString(), AppLog.events().contains("reward_choice_result {\"choice_type\":\"2\"}"));

        // the daily popup is marked per user and day
        assertFalse(SuperPig2025Model.INSTANCE.hasCheckedInToday());
        SuperPig2025Model.INSTANCE.markCheckedInToday();
        assertTrue(SuperPig2025Model.INSTANCE.hasCheckedInToday());
    }
}
