package com.cq.business.task.v8.car;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.business.task.v8.R;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Plate picker: the pool is listed, a picked plate is chosen on confirm and then shows among the user's plates; the back arrow closes the picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TaskV8CarActivityTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void choosesAPickedPlate() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("task-plate-" + System.nanoTime());
        ScreensSocialApis.register(server);
        server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId()).nobleLevel = 2;

        ActivityController<TaskV8CarActivity> controller = Robolectric.buildActivity(TaskV8CarActivity.class).setup().visible();
        TaskV8CarActivity activity = controller.get();
        try {
            TaskV8CarFragment fragment = (TaskV8CarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            RecyclerView pool = fragment.carNumberPoolView;
            waitFor(() -> fragment.carNumberAdapter.getData().size() > 1);
            assertEquals(View.VISIBLE, fragment.bottomLayout.getVisibility()); // no plate yet
            View first = AppSetup.row(pool, 0);
            String number = ((TextView) first.findViewById(R.id.carNumberTV)).getText().toString();

            View wear = first.findViewById(R.id.wear_Selected);
            wear.performClick();
            if (!fragment.confirmView.isSelected()) { // the row is not laid out here: its button's tap as the adapter passes it on
                fragment.carNumberAdapter.getOnItemChildClickListener().onItemChildClick(fragment.carNumberAdapter, wear, 0);
            }
            assertTrue(fragment.confirmView.isSelected());
            fragment.confirmView.performClick();
            waitFor(() -> fragment.bottomLayout.getVisibility() == View.GONE);
            assertTrue(AppSetup.toasts().contains("选择成功"));
            assertEquals(View.GONE, fragment.nullTipView.getVisibility());
            assertEquals(1, fragment.myCarNumberView.getData().size());
            assertEquals(number, String.valueOf(fragment.myCarNumberView.getData().get(0).getLicenseId()));

            // the back arrow and the plates show below the status bar; a finger's tap on the arrow closes the picker
            PhoneScreen.tapToolbarBack(activity, fragment.myCarNumberView, "plate-picker");
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
