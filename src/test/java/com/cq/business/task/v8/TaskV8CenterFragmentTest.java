/*
 * Seeds two tasks with partial progress, hosts TaskV8CenterFragment and checks row names with
 * their progress. It then claims the finished task and inspects the awards panel this adds to the
 * view tree. The panel is a view, not a Dialog, so findDialog walks the decor view to find it, and
 * shownWords collects the button words it shows. A second test opens the full-screen activity and
 * leaves it through its back arrow.
 */
package com.cq.business.task.v8;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.task.v8.dialog.TaskV8GoodsDialog;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room task centre: tasks with progress, claiming a done task shows its awards and marks it claimed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TaskV8CenterFragmentTest {

    /**
     * A row that is not laid out yields "", so waitFor keeps polling instead of throwing.
     */
    private static String rowText(RecyclerView rv, int row, int id) {
        View item = rv.getLayoutManager().findViewByPosition(row);
        return item == null ? "" : ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TaskV8GoodsDialog in the tree, or null if there is
     * none.
     */
    private static View findDialog(View v) {
        if (v instanceof TaskV8GoodsDialog) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findDialog(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void claimsADoneTaskAndShowsItClaimed() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "task-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        Store.User me = server.store().userFor("alone:" + device);
        me.mobile = "13800000000";
        GameBusinessApis game = GameBusinessApis.register(server);
        // Task 1 needs 3 steps and task 2 needs 1, with two award pairs. One step each leaves task
        // 1 at 1/3 and task 2 done at 1/1.
        game.putTask(1, "Watch", "watch 3 rooms", 3, false, "coins", new long[]{11, 5});
        game.putTask(2, "Send", "send a gift", 1, false, "pack", new long[]{12, 1}, new long[]{13, 2});
        game.addTaskSteps(me.userId, 1, 1);
        game.addTaskSteps(me.userId, 2, 1);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TaskV8CenterFragment()).commitNow();
        RecyclerView rv = activity.findViewById(R.id.mRv);
        // Waits for more than two items and for row 1 to be laid out, so both rows can be read.
        waitFor(() -> rv.getAdapter().getItemCount() > 2 && rv.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("Watch (1/3)", rowText(rv, 0, R.id.tv_task_v8_name));
        assertEquals("Send (1/1)", rowText(rv, 1, R.id.tv_task_v8_name));

        rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.btn_receive).performClick();
        waitFor(() -> "已领取".equals(rowText(rv, 1, R.id.btn_receive)));
        assertEquals("已领取", rowText(rv, 1, R.id.btn_receive));
        // Task 1 is unfinished and keeps the plain claim label.
        assertEquals("领取", rowText(rv, 0, R.id.btn_receive));
        View dialog = findDialog(activity.getWindow().getDecorView());
        assertTrue(dialog != null && dialog.isShown());
        RecyclerView awards = dialog.findViewById(R.id.mRv);
        // Task 2's two award pairs give two entries.
        assertEquals(2, awards.getAdapter().getItemCount());
        // no option set for the task: its button is hidden with its word; a finger's tap on 关闭 closes the awards
        View window = activity.getWindow().getDecorView();
        // Lays the window out so isShown and the tap coordinates reflect real positions.
        PhoneScreen.layOut(window);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_right).getVisibility());
        // With the right button gone, only the left button's word is collected.
        assertEquals("[关闭]", shownWords(dialog, new java.util.ArrayList<>()).toString());
        PhoneScreen.tap(window, dialog.findViewById(R.id.btn_left));
        assertTrue(!dialog.isShown());
    }

    /** The words that show on the dialog's buttons (its title, awards and texts aside). */
    private static java.util.List<String> shownWords(View v, java.util.List<String> words) {
        // Counts only visible TextViews without an id, minus the title text, so labels with ids
        // such as award names are skipped.
        if (v instanceof TextView && v.isShown() && v.getId() == View.NO_ID && !"任务奖励".equals(((TextView) v).getText().toString())) {
            words.add(((TextView) v).getText().toString());
        }
        // Does not descend into RecyclerViews, so the award rows add no words.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownWords(((ViewGroup) v).getChildAt(i), words);
        }
        return words;
    }

    /** The full-screen task centre: its back arrow and top show below the status bar, and a finger's tap on the arrow closes it. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void fullScreenCentreClosesByItsBackArrow() throws Exception {
        AppSetup.routesAndAnalytics();
        GameBusinessApis.register(RoomTestBackend.loggedIn("task-full-" + System.nanoTime()));
        TaskV8CenterActivity activity = Robolectric.buildActivity(TaskV8CenterActivity.class).setup().visible().get();
        // PhoneScreen taps the back arrow, given the top background view and a screen name.
        PhoneScreen.tapToolbarBack(activity, activity.findViewById(R.id.iv_top_bg), "task-centre-full");
        assertTrue(activity.isFinishing());
    }
}
