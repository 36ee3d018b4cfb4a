/*
 * Covers the complaint screens and CompModel against a logged-in backend. One test submits through
 * the add screen and finds the complaint in the list. Another picks the happen time through the
 * date and time dialogs. A third follows a complaint's detail as it is followed up, answered and
 * rated. assertRowBelowBarAndBackCloses checks the title bar's layout and back action for the
 * screens, and errorCode turns a model call's failure into a code that can be compared.
 */
package com.cq.complaints;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.AppSetup;
import com.cq.complaints.addcomplaints.AddComplaintsActivity;
import com.cq.complaints.bean.CompDetailItemBean;
import com.cq.complaints.detail.CompDetailActivity;
import com.cq.complaints.main.CompListActivity;
import com.cq.library.http.okx.api.XiuExceptions;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Complaints: submit (10 to 200 characters), the list, the detail with follow-ups, rating a closed one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ComplaintsFlowTest {

    /**
     * Returns 0 when the call completes. Otherwise it looks one level into the cause, which covers
     * an error wrapped by a blocking call, and returns the XiuExceptions code, or -1 for any other
     * failure; callers only compare the result against 0.
     */
    private static int errorCode(Runnable call) {
        try {
            call.run();
            return 0;
        } catch (RuntimeException e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            return t instanceof XiuExceptions ? ((XiuExceptions) t).getErrorCode() : -1;
        }
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void submitsAComplaintAndListsIt() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("comp-add-" + System.nanoTime());
        AddComplaintsActivity add = Robolectric.buildActivity(AddComplaintsActivity.class).setup().get();
        EditText input = add.findViewById(R.id.edit_input);
        View submit = add.findViewById(R.id.btn_submit);
        // At 9 characters, "too short" stays under the 10-character minimum, so submit only shows
        // the toast; the 29-character text that follows passes.
        input.setText("too short");
        submit.performClick();
        assertEquals("投诉描述请至少输入十个字", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        input.setText("the gift I sent never arrived");
        Thread.sleep(600); // the button takes one click per half second
        submit.performClick();
        // A successful submit finishes the screen with RESULT_OK and the new prosecuteId in its
        // result.
        waitFor(add::isFinishing);
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        long id = result.getLongExtra("prosecuteId", -1);
        assertTrue(id > 0);

        CompListActivity list = Robolectric.buildActivity(CompListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.mRv);
        // until the complaints load, the list shows its empty view (one item, one child): wait for a complaint's row
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.mContentTv) != null);
        View row = rv.getChildAt(0);
        assertEquals("投诉内容: the gift I sent never arrived", ((TextView) row.findViewById(R.id.mContentTv)).getText().toString());
        // A newly submitted complaint shows the pending state.
        assertEquals("投诉进度: 待平台处理", ((TextView) row.findViewById(R.id.mStateTv)).getText().toString());
        // the row shows below the title bar, whose back sits below the status band and closes the list
        assertRowBelowBarAndBackCloses(list, row);
        // A fresh add screen goes through the same bar check, with its tips text in place of a
        // list row.
        AddComplaintsActivity another = Robolectric.buildActivity(AddComplaintsActivity.class).setup().get();
        assertRowBelowBarAndBackCloses(another, another.findViewById(R.id.tv_tips));
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void picksTheTimeAsYearMonthDayHourMinute() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("comp-time-" + System.nanoTime());
        AddComplaintsActivity add = Robolectric.buildActivity(AddComplaintsActivity.class).setup().get();
        // Tapping the time field opens a date dialog; confirming it and idling the looper brings
        // up the time dialog.
        add.findViewById(R.id.view_time_bg).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(2024, 2, 5);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(9, 7);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The date dialog's month is zero-based, so month 2 shows as 03, and hour 9 and minute 7
        // are zero-padded.
        assertEquals("2024-03-05 09:07", ((TextView) add.findViewById(R.id.tv_time_content)).getText().toString());
    }

    /** A finger on the title bar's back closes the screen; the bar's back and the first row show below the status band. */
    private static void assertRowBelowBarAndBackCloses(Activity screen, View row) {
        View window = screen.getWindow().getDecorView();
        PhoneScreen.layOut(window);
        Xiu8ToolBar bar = screen.findViewById(R.id.mXiu8ToolBar);
        int[] barAt = new int[2], rowAt = new int[2], backAt = new int[2];
        bar.getLocationInWindow(barAt);
        row.getLocationInWindow(rowAt);
        bar.leftIconView.getLocationInWindow(backAt);
        assertTrue(PhoneScreen.onScreen(bar.leftIconView) && PhoneScreen.onScreen(row));
        // A positive top padding on the bar leaves room for the status band, and the back icon
        // must lie at or below that padding.
        assertTrue(backAt[1] >= bar.getPaddingTop() && bar.getPaddingTop() > 0);
        // The row's top must be at or below the bar's bottom edge.
        assertTrue(rowAt[1] >= barAt[1] + bar.getHeight());
        PhoneScreen.tap(window, bar.leftIconView);
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void followsUpWhileOpenAndRatesOnceClosed() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("comp-detail-" + System.nanoTime());
        GameBusinessApis game = GameBusinessApis.register(server);
        // The complaint is made through the model, not the screen; its JSON answer carries the
        // prosecuteId.
        String added = CompModel.INSTANCE.submitProsecution("my coins vanished today", "", "2026-12-01 10:00", "13800000000").blockingFirst();
        long id = new org.json.JSONObject(added).getLong("prosecuteId");

        CompDetailActivity detail = Robolectric.buildActivity(CompDetailActivity.class,
                new Intent().putExtra("complaintId", id)).setup().get();
        RecyclerView rv = detail.findViewById(R.id.mRv);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()); // its empty view counts one item before
        // Only the complaint itself is in the detail, and its leave-message button shows while the
        // complaint is open.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(detail.findViewById(R.id.mLeaveMsgBtn).getVisibility() == View.VISIBLE);
        // Laying out the window first makes rv's first child available; it is kept for the final
        // bar check.
        PhoneScreen.layOut(detail.getWindow().getDecorView());
        View first = rv.getChildAt(0);

        List<CompDetailItemBean> reply = CompModel.INSTANCE.addMessage(id, "any news?", "").blockingFirst();
        // A follow-up on an open complaint comes back with state 1 on its first entry.
        assertEquals(1, reply.get(0).getState());
        // rating an open complaint is refused; once closed it is rated once
        assertTrue(errorCode(() -> CompModel.INSTANCE.evaluateProsecute(id, "", 6).blockingFirst()) != 0);
        game.answerComplaint(id, "refunded", true);
        assertTrue(errorCode(() -> CompModel.INSTANCE.addMessage(id, "thanks", "").blockingFirst()) != 0);
        assertEquals(6, CompModel.INSTANCE.evaluateProsecute(id, "ok", 6).blockingFirst().get(0).getState());
        assertTrue(errorCode(() -> CompModel.INSTANCE.evaluateProsecute(id, "", 5).blockingFirst()) != 0);

        List<CompDetailItemBean> items = CompModel.INSTANCE.getProsecuteDetail(id).blockingFirst();
        assertEquals(4, items.size());
        // The last of the four entries offers no message button now that the complaint is closed.
        assertFalse(items.get(3).isShowMsgBtn());
        // The list's first row shows the finished state.
        assertEquals("投诉进度: 投诉已处理完成", CompModel.INSTANCE.getProsecuteList(1).blockingFirst().getList().get(0).getCompState());
        assertRowBelowBarAndBackCloses(detail, first);
    }
}
