/*
 * Two tests host a GuardV8Fragment against the test backend. The first registers options 31 and
 * 32. It checks that the pay view shows the first option's price and days, and that the popup
 * lists only the slots not currently chosen and hides any slot with no option. It then checks that
 * a pick swaps the price and the popup contents. The second test buys option 34 in a watch room
 * and opens the fragment twice, first with the user as the room's vice admin and then as a
 * platform admin, and checks the list row and its manager mark each time.
 */
package com.cq.business.guard;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.guard.model.GuardV8Model;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Guard screen outside a live room: the pay view offers the first guard option; a pick from the popup replaces it and the popup lists the others, and only those.
 * In a room, tapping the guards' avatars opens the list, whose row shows the guard who bought in.
 */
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
        // The price is filled from the backend asynchronously, so the test waits for option 31's
        // 500 coins before reading the other fields.
        waitFor(() -> price.getText().toString().equals("500 秀币"));
        assertEquals("30天", ((TextView) activity.findViewById(R.id.guar_v8_day)).getText().toString());
        assertEquals("立即开通", ((TextView) activity.findViewById(R.id.guard_v8_btn_buy)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guard_v8_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.guard_v8_list_view).getVisibility());

        // the chosen option is left out of the popup, and a slot with no option shows no empty box
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price_3).getVisibility());
        assertEquals("90天\n1400秀币", ((TextView) activity.findViewById(R.id.tv_price_2)).getText().toString());
        // Picking slot 2 makes option 32 current, closes the popup and swaps which slot is hidden:
        // slot 1 comes back and slot 2 goes.
        activity.findViewById(R.id.tv_price_2).performClick();
        assertEquals("1400 秀币", price.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.popup).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_price_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price_2).getVisibility());
        activity.findViewById(R.id.guar_v8_btn_sel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup).getVisibility());
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void listShowsTheRoomsGuards() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("guard-list-" + System.nanoTime());
        Store.User me = BackendServer.shared().store().user(FUser.INSTANCE.getUserId());
        // 600 coins cover the 500-coin option 34, so the purchase succeeds and the user becomes
        // the room's one guard.
        me.amount = 600;
        GameBusinessApis.register(BackendServer.shared()).putGuardGoods(34, 30, 500, 50);
        GuardV8Model.INSTANCE.buyGuard(room.getBroadId2(), 34, room.getRoomId(), false, 0).blockingFirst();

        // a vice admin of the room: the row carries the room's 副房管 mark, as the audience's rows do
        BackendServer.shared().store().rooms.get(room.getRoomId()).vices.add(me.userId);
        FragmentActivity vice = AppSetup.hostFragment(new GuardV8Fragment());
        RecyclerView viceList = vice.findViewById(R.id.rv);
        // The list is loaded asynchronously, so the test waits until the adapter holds exactly
        // that one guard.
        waitFor(() -> viceList.getAdapter() != null && viceList.getAdapter().getItemCount() == 1);
        // Tapping the content background switches the fragment to the list view.
        vice.findViewById(R.id.tv_guard_v8_content_bg).performClick();
        ImageView mark = AppSetup.row(viceList, 0).findViewById(R.id.manager);
        PhoneScreen.show(vice, "guard-list-vice");
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(R.drawable.permissions_second, shadowOf(mark.getDrawable()).getCreatedFromResId());
        vice.finish();

        me.role = Store.ROLE_ADMIN; // the platform's admin: the row carries its mark
        // A fresh fragment is hosted after the role change so the list is loaded again under the
        // admin role.
        FragmentActivity activity = AppSetup.hostFragment(new GuardV8Fragment());
        RecyclerView list = activity.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.tv_guard_v8_content_bg).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guard_v8_list_view).getVisibility());

        View row = AppSetup.row(list, 0);
        // The name text contains the buyer's nickname, which shows that the row is the user who
        // bought in.
        assertTrue(((TextView) row.findViewById(R.id.tv_nice_name)).getText().toString().contains(me.nickName));
        assertEquals(View.VISIBLE, row.findViewById(R.id.manager).getVisibility());
        activity.finish();
        room.finish();
    }
}
