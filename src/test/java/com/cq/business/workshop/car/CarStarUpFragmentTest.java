/*
 * Tests car star-up and also holds helpers the other workshop tests import: a text reader, a setup
 * that logs in and buys one car, and a finder for a child page of the workshop. The star-up case
 * holds five 仙铁 against a cost of four, plus two lucky charms. The rate starts at 60% and reaches
 * 100% with both charms added. After the star-up the car has one star, with one 仙铁 and no charms
 * left.
 */
package com.cq.business.workshop.car;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.car2.Car2Model;
import com.cq.business.workshop.R;
import com.cq.business.workshop.WorkshopFragment;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Car star-up: the page shows the parts against the cost and the rate the chosen lucky charms give; a sure star-up spends them, adds the star and shows the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CarStarUpFragmentTest {

    /**
     * Casts and reads the view directly, so an id missing from the page throws instead of
     * returning an empty string.
     */
    public static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Logged in with 500 coins, as WboApplication sets up, having bought the car at the stand-in's shop for its price {@code priceId}. */
    public static GameBusinessApis boughtCar(String device, long carId, String name, long priceId) throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn(device + System.nanoTime());
        // Coins are set before buying, since the purchase happens inside this helper.
        server.store().user(FUser.INSTANCE.getUserId()).amount = 500;
        GameBusinessApis shop = GameBusinessApis.register(server);
        // The car is listed under priceId and bought by that id, not by carId; the workshop later
        // refers to the car by carId.
        shop.putCarForSale(carId, name, 90, new long[]{priceId, 30, 500});
        // blockingFirst waits for the purchase reply, so the car is owned when the helper returns.
        Car2Model.INSTANCE.buyCar(priceId, 1).blockingFirst();
        return shop;
    }

    public static View page(WorkshopFragment workshop, Class<? extends Fragment> type) {
        // Only the workshop's direct child fragments are searched. Null comes back if no page of
        // that type has been added yet, which is why callers idle the looper first.
        for (Fragment f : workshop.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    @Test
    public void luckyCharmsMakeTheStarSure() throws Exception {
        GameBusinessApis shop = CarStarUpFragmentTest.boughtCar("workshop-star-", 84, "火箭", 41);
        long me = FUser.INSTANCE.getUserId();
        shop.putGoods(me, 1230, "仙铁", 5);
        shop.putCarStarCost(0, new long[]{1230, 4});
        shop.putCarLucky(1240, "幸运符", 3, 60, 20);
        shop.putGoods(me, 1240, "幸运符", 2);
        WorkshopFragment workshop = new WorkshopFragment();
        FragmentActivity activity = AppSetup.hostFragment(workshop);

        CarStarUpFragment.Companion.showCarStarUp(workshop.getChildFragmentManager(), 84L, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(workshop, CarStarUpFragment.class);
        waitFor(() -> text(page, R.id.mProbTv).equals("升星成功率: 60%"));
        assertEquals("仙铁 5/4", text(page, R.id.mProp1Tv));
        assertEquals("幸运符", text(page, R.id.mProp3Tv));
        // two charms held: two at most, and they make it sure
        page.findViewById(R.id.mProp3AddIv).performClick();
        page.findViewById(R.id.mProp3AddIv).performClick();
        assertEquals("2", text(page, R.id.mProp3NumTv));
        assertTrue(!page.findViewById(R.id.mProp3AddIv).isEnabled());
        assertEquals("升星成功率: 100%", text(page, R.id.mProbTv));

        page.findViewById(R.id.mUpgradeTv).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.mVDContainer);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        assertTrue(dialogs.dialogs.getLast() instanceof CarUpResult1Dialog);
        assertEquals("升星成功", text(dialogs.dialogs.getLast(), R.id.mTitleTv));
        // Star and stock after one sure star-up: star 1, 仙铁 5−4=1, charms 2−2=0.
        assertEquals(1, shop.carStar(me, 84));
        assertEquals(1L, shop.goods(me, 1230));
        assertEquals(0L, shop.goods(me, 1240));
        activity.finish();
    }
}
