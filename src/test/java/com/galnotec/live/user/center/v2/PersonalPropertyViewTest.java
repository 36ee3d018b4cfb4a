/*
 * Walks a noble purchase from end to end against the test backend. The store offers a noble, and
 * the wallet view first shows the unlock banner; a tap on the banner opens the noble centre. A
 * purchase started through the buy presenter launches the charge screen, which places an order at
 * the backend. The test then confirms the payment on the backend side, reloads the user into the
 * wallet, and expects the noble group with its remaining days and level 3. waitFor bridges the
 * asynchronous order and text updates.
 */
package com.galnotec.live.user.center.v2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.market.vip2.GoogleBuyPresenter;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet: a noble bought in the store, once its payment comes, shows its level and end date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class PersonalPropertyViewTest {

    @Test
    public void aNobleBoughtInTheStoreShowsInTheWallet() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("wallet-noble-" + System.nanoTime());
        UserMarketApis apis = UserMarketApis.register(server);
        apis.sellNoble(3, 31, 3000, "30", 2000, "20");
        long userId = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The view is built directly with no attributes and set as the page content, so it is laid
        // out and touched like any screen.
        PersonalPropertyView wallet = new PersonalPropertyView(page, null);
        page.setContentView(wallet);
        wallet.updateUserInfo(UserModel.INSTANCE.fetchUserInfo().blockingFirst());
        // Before any purchase the user has no noble, so only the unlock banner shows.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.mUnNoble).getVisibility());
        // the unlock banner shows its word (开通贵族 on its art) and a finger on it opens the noble centre
        android.widget.ImageView unlock = wallet.findViewById(R.id.mUnNoble);
        // Layout must come before the on-screen check and the location read below.
        PhoneScreen.layOut(page.getWindow().getDecorView());
        assertTrue(PhoneScreen.onScreen(unlock));
        assertNotNull(unlock.getDrawable());
        int[] at = new int[2];
        unlock.getLocationInWindow(at);
        // The touch point is the banner's centre: its window location plus half its size.
        float x = at[0] + unlock.getWidth() / 2f, y = at[1] + unlock.getHeight() / 2f;
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click's posted work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.galnotec.live.market.vip2.view.VipActivityV2.class.getName(), shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The result callback does nothing; this test checks the outcome at the backend instead.
        GoogleBuyPresenter.INSTANCE.startBuy(page, "30", "3", "1", success -> null);
        shadowOf(Looper.getMainLooper()).idle();
        // The buy presenter starts the charge screen from the page. Its intent is replayed into a
        // built activity, whose setup goes on to place the order.
        Intent started = shadowOf(page).getNextStartedActivity();
        Robolectric.buildActivity(com.galnotec.live.market.vip2.AbroadVipChargeActivity.class, started).setup();
        // Waits until the backend has recorded at least one order for this user.
        waitFor(() -> !apis.ordersOf(userId).isEmpty());
        // confirmPayments returns how many payments it confirmed; exactly one order is expected.
        assertEquals(1, apis.confirmPayments(userId)); // the payment provider's notice, which only a test sends here

        // The user is fetched again after the payment, so the wallet sees the noble.
        wallet.updateUserInfo(UserModel.INSTANCE.fetchUserInfo().blockingFirst());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.mNobleGroup).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.mUnNoble).getVisibility());
        TextView end = wallet.findViewById(R.id.tvNobleEndTime);
        // The end-time text is filled asynchronously, so the test waits for its prefix before
        // comparing the whole text.
        waitFor(() -> end.getText().toString().startsWith("剩余有效期"));
        assertEquals("剩余有效期：31天", end.getText().toString());
        // The freshly fetched user carries the bought noble level.
        assertEquals(3, UserModel.INSTANCE.fetchUserInfo().blockingFirst().getNobleLevel());
    }
}
