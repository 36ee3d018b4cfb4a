/*
 * Hosts the workshop for one bought car and checks its level-up page against the backend's stock
 * and costs, then checks that the workshop keeps a single car tab after its activity is recreated.
 * The first test traces the parts through two levels. The first upgrade is affordable; the second
 * is not, and its tap must not reach the backend.
 */
package com.cq.business.workshop;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.workshop.car.CarStarUpFragmentTest;
import com.cq.business.workshop.car.CarUpResult1Dialog;
import com.cq.business.workshop.car.WorkPCarFragment;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Workshop opened for a car: its level-up page shows the parts held against those needed; upgrading spends them, shows the result, and with too few parts sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkshopFragmentTest {

    /**
     * Returns an empty string when the id is not in the view tree, so polls can run before the
     * page exists.
     */
    private static String text(FragmentActivity activity, int id) {
        TextView v = activity.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void levelUpSpendsTheParts() throws Exception {
        GameBusinessApis shop = CarStarUpFragmentTest.boughtCar("workshop-lv-", 79, "跑车", 8);
        long me = FUser.INSTANCE.getUserId();
        shop.putGoods(me, 1230, "仙铁", 3);
        shop.putGoods(me, 1232, "凤羽", 1);
        // Levels 0 and 1 both cost two 仙铁 and one 凤羽. With three and one held, the parts pay for
        // exactly one upgrade and leave one 仙铁 and no 凤羽.
        shop.putCarLevelCost(0, new long[]{1230, 2}, new long[]{1232, 1});
        shop.putCarLevelCost(1, new long[]{1230, 2}, new long[]{1232, 1});
        WorkshopFragment workshop = new WorkshopFragment();
        Bundle args = new Bundle();
        // The car id is passed as a string argument, and with it the workshop opens on this car's
        // level-up page.
        args.putString("carId", "79");
        workshop.setArguments(args);
        FragmentActivity activity = AppSetup.hostFragment(workshop);
        waitFor(() -> text(activity, R.id.mRateTv).equals("升级成功率: 100%"));
        // Labels read held/needed: three 仙铁 held against two needed.
        assertEquals("仙铁 3/2", text(activity, R.id.mProp1Tv));
        assertEquals("凤羽 1/1", text(activity, R.id.mProp2Tv));

        // the level-up page lies over the car list, which has upgrade buttons of its own
        View page = (View) activity.findViewById(R.id.mRateTv).getParent();
        // Searching from the rate text's parent picks this page's mUpgradeTv rather than the first
        // one in the activity.
        page.findViewById(R.id.mUpgradeTv).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.mVDContainer);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        assertTrue(dialogs.dialogs.getLast() instanceof CarUpResult1Dialog);
        assertEquals("升级成功", ((TextView) dialogs.dialogs.getLast().findViewById(R.id.mTitleTv)).getText().toString());
        assertEquals(1, shop.carLevel(me, 79));
        assertEquals(1L, shop.goods(me, 1230));
        assertEquals(0L, shop.goods(me, 1232));

        // the next level needs parts that are not there: the page says so and a tap sends nothing
        waitFor(() -> text(activity, R.id.mProp1Tv).equals("仙铁 1/2"));
        // With too few parts the rate text is cleared instead of showing a percentage.
        assertEquals("", text(activity, R.id.mRateTv));
        Thread.sleep(600); // past the safe-click interval
        page.findViewById(R.id.mUpgradeTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the one level/up request from the first upgrade is counted for this user, which
        // shows that the second tap sent nothing.
        assertEquals(1, BackendServer.shared().store().calls().stream().filter(s -> s.contains("level/up") && s.endsWith(" user=" + me)).count());
        assertEquals(1, shop.carLevel(me, 79));
    }

    @Test
    public void recreatedWorkshopKeepsOneCarTab() throws Exception {
        RoomTestBackend.loggedIn("workshop-re-" + System.nanoTime());
        ActivityController<WorkPActivity> controller = Robolectric.buildActivity(WorkPActivity.class).setup();
        controller.recreate(); // as after a rotation: the child tabs come back from the saved state
        WorkshopFragment workshop = (WorkshopFragment) controller.get().getSupportFragmentManager().findFragmentByTag("#WorkshopFragment");
        // Exactly one car tab after recreation: the restored tab must not be joined by a second,
        // freshly added one.
        assertEquals(1, workshop.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof WorkPCarFragment).count());
    }
}
