package com.cq.business.guard;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Guard screen outside a live room: the pay view offers the first guard option; a pick from the popup replaces it and the popup lists the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuardV8FragmentTest {

    @Test
    public void offersTheGuardOptions() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("guard-screen-" + System.nanoTime());
        GameBusinessApis guards = GameBusinessApis.register(server);
        guards.putGuardGoods(31, 30, 500, 50);
        guards.putGuardGoods(32, 90, 1400, 140);
        FragmentActivity activity = AppSetup.hostFragment(new GuardV8Fragment());
        TextView price = activity.findViewById(R.id.tv_price);
        waitFor(() -> price.getText().toString().equals("500 秀币"));
        assertEquals("30天", ((TextView) activity.findViewById(R.id.guar_v8_day)).getText().toString());
        assertEquals("立即开通", ((TextView) activity.findViewById(R.id.guard_v8_btn_buy)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guard_v8_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.guard_v8_list_view).getVisibility());

        // the chosen option is left out of the popup
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price_1).getVisibility());
        assertEquals("90天\n1400秀币", ((TextView) activity.findViewById(R.id.tv_price_2)).getText().toString());
        activity.findViewById(R.id.tv_price_2).performClick();
        assertEquals("1400 秀币", price.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.popup).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_price_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price_2).getVisibility());
        activity.findViewById(R.id.guar_v8_btn_sel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup).getVisibility());
    }
}
