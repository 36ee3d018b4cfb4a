/*
 * Makes a complaint through CompModel, has the backend answer and close it, then opens the rating
 * dialog on it. A submit without the solved choice must only show a toast. After solved is picked
 * and the button's click throttle has passed, the dialog sends the rating and hands the returned
 * entry to the callback. It then closes and toasts success, and the list shows the complaint as
 * finished.
 */
package com.cq.complaints.comment;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.complaints.CompModel;
import com.cq.complaints.bean.CompDetailItemBean;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Rating a handled complaint: a solved/unsolved choice is required; the rating is sent and its entry handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ComplaintsCommentDialogTest {

    @Test
    public void ratesAHandledComplaint() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("comp-rate-" + System.nanoTime());
        GameBusinessApis game = GameBusinessApis.register(server);
        String added = CompModel.INSTANCE.submitProsecution("my gift never arrived", "", "2026-12-01 10:00", "13800000000").blockingFirst();
        long id = new org.json.JSONObject(added).getLong("prosecuteId");
        // Only a closed complaint can be rated, so it is answered with true before the dialog
        // opens.
        game.answerComplaint(id, "refunded", true);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComplaintsCommentDialog dialog = new ComplaintsCommentDialog(activity);
        List<CompDetailItemBean> delivered = new ArrayList<>();
        // The callback is a Kotlin function returning Unit, so the Java lambda returns
        // kotlin.Unit.INSTANCE; delivered collects each entry handed back.
        dialog.open(id, bean -> { delivered.add(bean); return kotlin.Unit.INSTANCE; });
        dialog.getBinding().editInput.setText("thanks, solved");
        dialog.getBinding().btnSubmit.performClick();
        assertTrue(AppSetup.toasts().contains("请选择问题是否解决后再提交"));

        dialog.getBinding().imgSolve.performClick();
        Thread.sleep(600); // the button takes one click per half second
        dialog.getBinding().btnSubmit.performClick();
        waitFor(() -> !delivered.isEmpty());
        // State 6 is the same state a direct evaluateProsecute call returns after rating.
        assertEquals(6, delivered.get(0).getState());
        assertFalse(dialog.isShowing());
        assertTrue(AppSetup.toasts().contains("提交成功"));
        assertEquals("投诉进度: 投诉已处理完成", CompModel.INSTANCE.getProsecuteList(1).blockingFirst().getList().get(0).getCompState());
    }
}
