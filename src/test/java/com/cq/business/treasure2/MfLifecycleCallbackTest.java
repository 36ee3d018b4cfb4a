/*
 * Verifies that the full-screen store refreshes its balance text when the stall page closes.
 * Tapping the stall button adds a Tre2StallPFragment to the store fragment's child manager. While
 * that page is open, "MoneyTg" in the user store changes, and popping the child back stack must
 * bring the new value into the balance view. Each main-looper idle runs queued UI work and
 * fragment transactions before the next check.
 */
package com.cq.business.treasure2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cq.business.AppSetup;
import com.cq.business.treasure2.spot.Tre2StallPFragment;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Personal store, full screen: closing the stall page makes the store show the candy balance as it stands now. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MfLifecycleCallbackTest {

    @Test
    public void closingTheStallShowsTheBalance() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("tre2-exit-" + System.nanoTime());
        Tre2Activity activity = Robolectric.buildActivity(Tre2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView balance = activity.findViewById(R.id.mBalanceView);
        Fragment store = activity.getSupportFragmentManager().findFragmentByTag("#Tre2Fragment");
        // The stall page is added inside the store fragment rather than the activity, so the check
        // below searches the child manager.
        activity.findViewById(R.id.btnSpot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Tre2StallPFragment));

        // the balance changes while the stall is open (a paid publish, say)
        FUser.INSTANCE.getStore().getData().put("MoneyTg", 777L);
        shadowOf(Looper.getMainLooper()).idle();
        // Shows that the changed value alone leaves the text as it was, so the later match can
        // only come from closing the stall.
        assertNotEquals("777", balance.getText().toString());
        store.getChildFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("777", balance.getText().toString());
        activity.finish();
    }
}
