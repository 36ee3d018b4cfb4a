package com.cq.game.natives.gdt2.task;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Battle game daily tasks: progress per task; a done task's award is claimed once and shown, the row turns claimed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdTaskVDialogTest {

    @Test
    public void claimsADoneTask() throws Exception {
        String device = "gdfd-task-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        MiscGameApis misc = MiscGameApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        misc.putFruitTask(1, "押注", 5, "糖果x10");
        misc.putFruitTask(2, "胜利", 3, "糖果x30");
        misc.addFruitTaskSteps(me.userId, 1, 2);
        misc.addFruitTaskSteps(me.userId, 2, 3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        GdfdTaskVDialog dialog = new GdfdTaskVDialog(container);
        RecyclerView rv = dialog.findViewById(R.id.rv_task);
        dialog.show();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("押注 (2/5)", ((TextView) com.cq.business.AppSetup.row(rv, 0).findViewById(R.id.tv_task_content)).getText().toString());
        assertEquals("奖励: 糖果x30", ((TextView) com.cq.business.AppSetup.row(rv, 1).findViewById(R.id.tv_task_award)).getText().toString());

        com.cq.business.AppSetup.row(rv, 0).findViewById(R.id.task_state).performClick(); // not done: nothing is asked
        com.cq.business.AppSetup.row(rv, 1).findViewById(R.id.task_state).performClick();
        waitFor(() -> dialog.adapter.getData().get(1).getStates() == 2);
        assertEquals(2, dialog.adapter.getData().get(1).getStates());
        assertTrue(misc.fruitTaskClaimed(me.userId, 2));
        assertTrue(!misc.fruitTaskClaimed(me.userId, 1));
        assertTrue(container.dialogs.getLast() instanceof GdfdTaskAwardVDialog);
        assertEquals("糖果x30", ((TextView) container.dialogs.getLast().findViewById(R.id.mAwardTv)).getText().toString());
    }
}
