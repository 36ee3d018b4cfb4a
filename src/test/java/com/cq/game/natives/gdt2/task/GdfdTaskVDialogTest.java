/*
 * Drives the battle game end to end through GdfdGameTest.Opened. It seeds two daily tasks with
 * progress, opens the task dialog from the game's more popup and claims the finished task. Task 1
 * is at 2 of 5 steps and task 2 at 3 of 3, so the first row stays unfinished and the second can be
 * claimed. State buttons are told apart by one pixel read from each loaded picture, so no fixed
 * resource or colour is assumed. After the claim, the test checks the backend's claimed flag for
 * each task and the award dialog left on top of the game's dialog container.
 */
package com.cq.game.natives.gdt2.task;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.game.gdt.v2.gdx.GdfdGameTest;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;
import com.rensano.backend.MiscGameApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Battle game daily tasks, opened in the game (更多 → 每日任务): progress per task, each state's button from the game's pack; a done task's award is claimed once and shown, the row turns claimed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class GdfdTaskVDialogTest {

    @Test
    public void claimsADoneTask() throws Exception {
        // try-with-resources closes the opened game even when an assert fails.
        try (GdfdGameTest.Opened g = new GdfdGameTest.Opened("gdfd-task-")) {
            MiscGameApis misc = MiscGameApis.register(g.server);
            long me = FUser.INSTANCE.getUserId();
            // Task id, title, steps needed and award text; task 1 needs 5 steps and task 2 needs
            // 3.
            misc.putFruitTask(1, "押注", 5, "糖果x10");
            misc.putFruitTask(2, "胜利", 3, "糖果x30");
            misc.addFruitTaskSteps(me, 1, 2);
            // Three steps on the 3-step task finish it, while task 1 gets only 2 of its 5.
            misc.addFruitTaskSteps(me, 2, 3);
            View window = g.activity.getWindow().getDecorView();
            // Taps are made only once the game's loading view is no longer visible.
            g.until(() -> g.activity.loadingView.getVisibility() != View.VISIBLE);

            g.tap(g.game.getView().getTopRight().getMoreButton()); // 更多, then 每日任务 in its popup
            // The popup is taken as the application's latest PopupWindow, which is the one the
            // more button just opened.
            PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            PhoneScreen.tap(more.getContentView().getRootView(), more.getContentView().findViewById(R.id.btnTask));
            ViewDialogContainer container = g.fragment.getGameViewDialog();
            // The dialog is added to the container later, so the test polls for it as the newest,
            // last child.
            waitFor(() -> container.getChildAt(container.getChildCount() - 1) instanceof GdfdTaskVDialog);
            GdfdTaskVDialog dialog = (GdfdTaskVDialog) container.getChildAt(container.getChildCount() - 1);
            RecyclerView rv = dialog.findViewById(R.id.rv_task);
            // Two items, one per stored task.
            waitFor(() -> rv.getAdapter().getItemCount() == 2);
            assertEquals("押注 (2/5)", ((TextView) com.cq.business.AppSetup.row(rv, 0).findViewById(R.id.tv_task_content)).getText().toString());
            assertEquals("奖励: 糖果x30", ((TextView) com.cq.business.AppSetup.row(rv, 1).findViewById(R.id.tv_task_award)).getText().toString());
            // each state shows its own button picture from the game's pack
            int unComplete = stateButton(rv, 0).getPixel(2, 30), receive = stateButton(rv, 1).getPixel(2, 30);
            assertNotEquals(unComplete, receive);

            // Task 1 is unfinished, so this tap must leave its claimed flag false, as checked
            // below.
            PhoneScreen.tap(window, com.cq.business.AppSetup.row(rv, 0).findViewById(R.id.task_state)); // not done: nothing is asked
            PhoneScreen.tap(window, com.cq.business.AppSetup.row(rv, 1).findViewById(R.id.task_state));
            // The claim is handled once the row's states value for task 2 becomes 2.
            waitFor(() -> dialog.adapter.getData().get(1).getStates() == 2);
            assertEquals(2, dialog.adapter.getData().get(1).getStates());
            assertTrue(misc.fruitTaskClaimed(me, 2));
            assertTrue(!misc.fruitTaskClaimed(me, 1));
            // The claimed picture must differ at the same pixel from both earlier pictures.
            int received = stateButton(rv, 1).getPixel(2, 30);
            assertTrue(received != receive && received != unComplete);
            // The award dialog is last in the container's dialogs and carries the claimed task's
            // award text.
            assertTrue(container.dialogs.getLast() instanceof GdfdTaskAwardVDialog);
            assertEquals("糖果x30", ((TextView) container.dialogs.getLast().findViewById(R.id.mAwardTv)).getText().toString());
        }
    }

    /** The picture that the row's state button shows, once loaded. */
    private static Bitmap stateButton(RecyclerView rv, int position) throws InterruptedException {
        ImageView state = com.cq.business.AppSetup.row(rv, position).findViewById(R.id.task_state);
        waitFor(() -> state.getDrawable() instanceof BitmapDrawable);
        // If waitFor returned without a bitmap, the message shows the drawable that was there
        // instead.
        assertTrue(String.valueOf(state.getDrawable()), state.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) state.getDrawable()).getBitmap();
    }
}
