/*
 * Opens the workshop through its router route, as the app does, and walks the car row into the
 * full level-up page on a phone-sized screen. One bought car, two 仙铁 and a level-0 cost of one 仙铁
 * make the upgrade affordable. The test checks that the page's rate, button and bottom tip all lie
 * on screen, then that one tap upgrades the car to level 1.
 */
package com.cq.business.workshop;

import static com.cq.business.AppSetup.waitFor;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.page;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.workshop.car.CarLevelUpFragment;
import com.cq.business.workshop.car.CarStarUpFragmentTest;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.router.VLRouter;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The full-screen workshop, opened by its route: the car row's 座驾升级 opens the full level-up page, whole on the phone, and 升级 upgrades. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkPActivityTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void carRowLevelsUpOnTheFullPage() throws Exception {
        GameBusinessApis shop = CarStarUpFragmentTest.boughtCar("workp-full-", 87, "飞艇", 44);
        long me = FUser.INSTANCE.getUserId();
        shop.putGoods(me, 1230, "仙铁", 2);
        // Level 0 costs one 仙铁 against the two held, so the upgrade can be paid.
        shop.putCarLevelCost(0, new long[]{1230, 1});
        VLRouter.start("JHSS://MHT/ContributeCarUpFull", RuntimeEnvironment.getApplication());
        // Under Robolectric the routed activity is not launched; the intent it was given is read
        // back and used to build the activity, so the test sees exactly what the route produced.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WorkPActivity activity = Robolectric.buildActivity(WorkPActivity.class, started).setup().get();
        WorkshopFragment workshop = (WorkshopFragment) activity.getSupportFragmentManager().findFragmentByTag("#WorkshopFragment");
        RecyclerView list = activity.findViewById(R.id.mRv);
        View window = activity.getWindow().getDecorView();
        waitFor(() -> { // the row, not the empty view shown while the list loads
            // Each poll lays the window out again, because rows added after a reply have no size
            // or position until they are laid out.
            PhoneScreen.layOut(window);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.mUpgradeTv) != null;
        });
        PhoneScreen.tap(window, list.getChildAt(0).findViewById(R.id.mUpgradeTv)); // 座驾升级

        View level = page(workshop, CarLevelUpFragment.class);
        waitFor(() -> text(level, R.id.mRateTv).equals("升级成功率: 100%"));
        PhoneScreen.show(activity, "workp-full-level-up");
        // All three views must lie on the phone screen, so the page fits without being cut off.
        assertTrue(PhoneScreen.onScreen(level.findViewById(R.id.mRateTv)) && PhoneScreen.onScreen(level.findViewById(R.id.mUpgradeTv))
                && PhoneScreen.onScreen(level.findViewById(R.id.mBottomTipTv)));
        PhoneScreen.tap(window, level.findViewById(R.id.mUpgradeTv));
        ViewDialogContainer dialogs = activity.findViewById(R.id.mVDContainer);
        // The result dialog is added to the activity's own dialog container, not shown as a
        // platform dialog, so the test polls that container.
        waitFor(() -> !dialogs.dialogs.isEmpty());
        assertEquals("升级成功", ((TextView) dialogs.dialogs.getLast().findViewById(R.id.mTitleTv)).getText().toString());
        assertEquals(1, shop.carLevel(me, 87));
    }
}
