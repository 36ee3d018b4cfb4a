/*
 * Builds a guide window of two tasks on the backend, a car task and an egg task, and drives
 * TaskV10Controller on a bare fragment. A first tracking span of about a second stores one second
 * of room time in TaskV10Model. The next start shows the car prompt and logs its show event. After
 * that prompt is dismissed, a third start claims the egg task instead of prompting. The claim
 * shows as state 2 in the list reread from TaskV8Model. Stored room time and the set of shown
 * prompts carry over from one startTracking to the next.
 */
package com.cq.business.task.v10;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.task.v10.model.TaskV10Model;
import com.cq.business.task.v8.model.TaskV8Item;
import com.cq.business.task.v8.model.TaskV8Model;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.bytedance.applog.AppLog;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Newbie prompt: after a short stay the next room visit prompts the window's first task not yet
 * shown; the egg task with a bound phone is claimed instead of prompted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TaskV10ControllerTest {

    /**
     * Refetches the task list on each call and takes index 1, which holds task 22 as checked
     * below.
     */
    private static TaskV8Item eggTask() {
        return TaskV8Model.INSTANCE.fetchTaskList().blockingFirst().getList().get(1);
    }

    @Test
    public void promptsAfterAShortStayAndClaimsTheEggTaskWhenBound() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "newbie-" + System.nanoTime();
        // the device signs in through the app's login: a signed-in (not guest) user is cached and
        // requests carry its token
        BackendServer server = RoomTestBackend.loggedIn(device);
        Store.User me = server.store().userFor("alone:" + device);
        // Sets the bound phone that the egg task needs in order to be claimed.
        me.mobile = "13700000000";
        GameBusinessApis game = GameBusinessApis.register(server);
        game.putTask(21, "Car", "wear a car", 1, false, "car", new long[]{31, 1});
        game.putTask(22, "Egg", "bind and smash", 1, true, "hammer", new long[]{32, 3});
        game.putGuideTask("car", 21);
        game.putGuideTask("joyegg", 22);
        // The window lists car before joyegg, so the car prompt comes first.
        game.putGuideWindow(60, "car", "joyegg");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment room = new Fragment();
        // Adds the fragment with commitNow, so the controller's host is attached to the activity
        // before tracking starts.
        activity.getSupportFragmentManager().beginTransaction().add(room, "room").commitNow();
        TaskV10Controller controller = new TaskV10Controller(room);
        controller.startTracking();
        // Sleeping 1100 ms gives just over one second, which is stored as 1.
        Thread.sleep(1100);
        controller.stopTracking();
        assertEquals(1, TaskV10Model.INSTANCE.getInRoomTime());

        int before = AppLog.events().size();
        controller.startTracking();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TaskV10Dialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof TaskV10Dialog && prompt.isShowing());
        // TaskV10HSAnn: the car prompt's show is reported with the user's registration day
        List<String> events = AppLog.events().subList(before, AppLog.events().size());
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("newer_live_car_show ") && e.contains("\"reg_day\":")));

        prompt.dismiss();
        // Third start: the car prompt was already shown, so the egg task comes next and is
        // claimed.
        controller.startTracking();
        waitFor(() -> eggTask().getStates() == 2);
        assertEquals(22, eggTask().getTaskId());
        assertEquals(2, eggTask().getStates());
        // The latest dialog is still the dismissed car prompt, so no new dialog appeared for the
        // egg task.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }
}
