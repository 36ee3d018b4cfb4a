/*
 * Serves a noble config with levels 3, 5 and 6 and sale prices for each, grants the user level 5,
 * and opens the noble center with phone screen qualifiers. The test checks one tab per level, with
 * level 5's tab selected, and that nothing covers the loaded pager. Opening level 3 must be
 * refused with a toast and no dialog, while renewing 5 and opening 6 show dialogs with their
 * prices. A privilege item must open NobleShowOffDialog, and its close button must dismiss it.
 */
package com.galnotec.live.market.vip2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.market.vip2.dialog.NobleShowOffDialog;
import com.galnotec.live.market.vip2.dialog.OpenNobleDialog;
import com.rensano.android.activity.R;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The noble center: one tab a level, and a noble can renew or go up but not open a lower level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class VipActivityV2Test {

    /** The last view drawn with a background over the centre of target, walking the tree in drawing order. */
    private static View drawnOver(View view, View target, View top) {
        // Hit test at the target's centre in window coordinates. A view that is not shown, or that
        // does not contain the point, returns top unchanged, and its children are skipped.
        // Children are visited after their parent and in child order, so a later view that has a
        // background replaces an earlier one.
        int[] a = new int[2], b = new int[2];
        target.getLocationInWindow(a);
        view.getLocationInWindow(b);
        // Integer halves: a target at x 0 with width 101 has its centre at x 50.
        int x = a[0] + target.getWidth() / 2, y = a[1] + target.getHeight() / 2;
        // Right and bottom edges are exclusive, so a point at b[0] plus the width falls outside
        // the view.
        if (!view.isShown() || x < b[0] || y < b[1] || x >= b[0] + view.getWidth() || y >= b[1] + view.getHeight()) return top;
        if (view.getBackground() != null) top = view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) top = drawnOver(((ViewGroup) view).getChildAt(i), target, top);
        return top;
    }

    /**
     * Walks up the parents from view and returns true when ancestor is view itself or one of its
     * parents. It stops at the first parent that is not a View, and returns false for a null view.
     */
    private static boolean within(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) if (v == ancestor) return true;
        return false;
    }

    @Test
    public void aNobleRenewsOrGoesUpButCannotOpenALowerLevel() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("noble-center-" + System.nanoTime());
        UserMarketApis apis = UserMarketApis.register(server);
        server.putFile("/system/noble/config/noble_andriod_ecology_2.json", ("{\"nobleList\":["
                + "{\"nobleLevel\":3,\"tabName\":\"骑士\",\"list\":[]},{\"nobleLevel\":5,\"tabName\":\"公爵\",\"list\":[],\"clickList\":[{\"name\":\"专属座驾\",\"hint\":\"进场有座驾\"}]},"
                + "{\"nobleLevel\":6,\"tabName\":\"国王\",\"list\":[]}]}").getBytes(StandardCharsets.UTF_8));
        apis.sellNoble(3, 31, 3000, "30", 2000, "20");
        apis.sellNoble(5, 31, 5000, "50", 4000, "40");
        apis.sellNoble(6, 31, 6000, "60", 5000, "50");
        apis.grantNoble(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(), 5, 10);

        VipActivityV2.start(RuntimeEnvironment.getApplication(), "test");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipActivityV2 activity = Robolectric.buildActivity(VipActivityV2.class, started).setup().get();
        waitFor(() -> activity.saleInfo != null);
        assertEquals(3, activity.tabLayout.getTabCount());
        // Tabs follow the config order 3, 5, 6, so the user's level 5 is at position 1.
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        // the loaded pages show: no loading state is left over them
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        View over = drawnOver(activity.getWindow().getDecorView(), activity.viewPager, null);
        // Passes when the top drawn view is inside the pager, or when the pager is inside that
        // view, such as a parent with a background; any other view on top covers the pages.
        assertTrue(within(over, activity.viewPager) || within(activity.viewPager, over));

        // A level-5 noble asking to open level 3 gets only the toast checked below.
        activity.onNobleOpen(true, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您是高等级贵族，无法开通更低等级贵族", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Null because no dialog has been shown so far in this test.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onNobleOpen(false, 5);
        OpenNobleDialog renew = (OpenNobleDialog) ShadowDialog.getLatestDialog();
        // The renewal of level 5 shows the sixth sellNoble argument, "40", as its price, while the
        // opening of level 6 below shows the fourth argument, "60".
        assertEquals("40 元", renew.priceView.getText().toString());
        activity.onNobleOpen(true, 6);
        OpenNobleDialog open = (OpenNobleDialog) ShadowDialog.getLatestDialog();
        assertTrue(open.isShowing());
        assertEquals("60 元", open.priceView.getText().toString());

        // a privilege of the level opens its card: the card and 关闭 show, and 关闭 closes it
        activity.onNobleItemClick(0, 0);
        shadowOf(Looper.getMainLooper()).idle(); // the window's first layout, as on a phone
        NobleShowOffDialog card = (NobleShowOffDialog) ShadowDialog.getLatestDialog();
        View window = PhoneScreen.show(card.getWindow().getDecorView(), "noble-show-off");
        TextView name = card.viewPager.findViewById(R.id.tv_noble_title), close = card.findViewById(R.id.img_close);
        // The title is the clickList entry of level 5, the only level in the config that has one.
        assertEquals("专属座驾", name.getText().toString());
        assertTrue(PhoneScreen.onScreen(name) && PhoneScreen.onScreen(close));
        PhoneScreen.tap(window, close);
        // The tap on close dismisses the card dialog.
        assertTrue(!card.isShowing());
    }
}
