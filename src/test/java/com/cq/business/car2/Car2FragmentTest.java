/*
 * Runs the car shop UI against an in-process backend. Each test logs a fresh user in with
 * RoomTestBackend, registers GameBusinessApis on that server, stocks cars or goods and sets the
 * stored user's coins. Car2Fragment is hosted in a plain activity, or Car2Activity is started full
 * screen. Clicks then drive the purchase through dialogs stacked in the ViewDialogContainer.
 * Assertions read both the views and the server's store, and since answers come from other
 * threads, waitFor polls the main looper between steps.
 */
package com.cq.business.car2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.car2.child.Car2QYFragment;
import com.cq.business.car2.full.Car2Activity;
import com.cq.business.car2.dialog.Car2BuyDialog;
import com.cq.business.car2.dialog.Car2ConfirmDialog;
import com.cq.business.workshop.WorkPActivity;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.google.android.material.tabs.TabLayout;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The car shop panel: the cars for sale are its first tab, each with its picture; buying one through its dialog spends the coins and says so; the privilege tab sells the guard pack into the bag; help loads the car help page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Car2FragmentTest {

    @Test
    public void buysTheShownCar() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        // The nanoTime suffix makes the login name differ on every run, so each test starts from
        // its own user.
        BackendServer server = RoomTestBackend.loggedIn("car2-shop-" + System.nanoTime());
        GameBusinessApis shop = GameBusinessApis.register(server);
        // By the assertions below, the first price array is the one the buy dialog offers: price
        // 500 for 30 days, so 600 coins fall to 100.
        shop.putCarForSale(83, "飞车", 60, new long[]{31, 30, 500}, new long[]{32, 7, 150});
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 600;
        FragmentActivity activity = AppSetup.hostFragment(new Car2Fragment());
        // The amount view must already show FUser's money when the fragment is hosted, before any
        // server answer is awaited.
        assertEquals(String.valueOf(FUser.INSTANCE.getMoney()), ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        // The tabs appear only after the sale list arrives, so this waits for exactly one tab
        // before asserting it.
        waitFor(() -> activity.findViewById(R.id.tab) != null && ((TabLayout) activity.findViewById(R.id.tab)).getTabCount() == 1);
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab)).getTabCount());
        // the car's page shows the picture the app names for it
        View kx = (View) activity.findViewById(R.id.tab).getParent();
        // The first child of the vp2 view holds the pages; each page is read as an ImageView whose
        // drawable arrives asynchronously.
        ViewGroup pages = (ViewGroup) ((ViewGroup) kx.findViewById(R.id.vp2)).getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0 && ((android.widget.ImageView) pages.getChildAt(0)).getDrawable() != null);
        assertTrue(((android.widget.ImageView) pages.getChildAt(0)).getDrawable() != null);
        com.galnotec.live.app.PhoneScreen.show(activity, "car-cell");

        activity.findViewById(R.id.btnBuy).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.dialog_container);
        // Dialogs stack in the container's dialogs list, so getLast is always the most recently
        // opened one.
        waitFor(() -> !dialogs.dialogs.isEmpty());
        ViewDialog buy = dialogs.dialogs.getLast();
        assertTrue(buy instanceof Car2BuyDialog);
        assertEquals("飞车", ((TextView) buy.findViewById(R.id.tv_car_name)).getText().toString());
        assertEquals("购买座驾", ((TextView) buy.findViewById(R.id.btnBuy)).getText().toString());
        // The buy dialog must show the car name, the buy label and the discounted price from the
        // first price array.
        assertEquals("折后: 500", ((TextView) buy.findViewById(R.id.tv_sale_price)).getText().toString());

        buy.findViewById(R.id.btnBuy).performClick();
        waitFor(() -> dialogs.dialogs.getLast() instanceof Car2ConfirmDialog);
        // content reads the confirm dialog's message; the store then holds 600 − 500 = 100 coins
        // and 30 days of car 83.
        assertEquals("购买成功，可前往工坊佩戴、升级", content(dialogs.dialogs.getLast()));
        assertEquals(100L, me.amount);
        assertEquals(30L, shop.carDays(me.userId, 83));
        // now held: the same dialog renews
        assertEquals("续费座驾", ((TextView) buy.findViewById(R.id.btnBuy)).getText().toString());
        activity.finish();
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void fullScreenShopBuysAndLinksToTheFullWorkshop() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("car2-full-" + System.nanoTime());
        GameBusinessApis shop = GameBusinessApis.register(server);
        // One price array here; by the assertions it costs 150 for 7 days, so 200 coins fall to
        // 50.
        shop.putCarForSale(86, "雪橇", 60, new long[]{33, 7, 150});
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 200;
        Car2Activity activity = Robolectric.buildActivity(Car2Activity.class).setup().get();
        java.util.ArrayList<View> cars = new java.util.ArrayList<>();
        // Car cells are found by the car's name text; the parent of the last match is clicked as
        // the cell.
        RoomScreens.waitFor(() -> {
            cars.clear();
            activity.getWindow().getDecorView().findViewsWithText(cars, "雪橇", View.FIND_VIEWS_WITH_TEXT);
            return !cars.isEmpty();
        });
        ((View) cars.get(cars.size() - 1).getParent()).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.dialog_container);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        ViewDialog buy = dialogs.dialogs.getLast();
        assertTrue(buy instanceof Car2BuyDialog);
        buy.findViewById(R.id.btnBuy).performClick();
        waitFor(() -> dialogs.dialogs.getLast() instanceof Car2ConfirmDialog);
        assertEquals(50L, me.amount);
        assertEquals(7L, shop.carDays(me.userId, 86));

        // the full-screen shop leads to the full-screen workshop
        dialogs.dialogs.getLast().findViewById(R.id.dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent workshop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cq.business.workshop.WorkPActivity", workshop.getComponent().getClassName());

        // the buy sheet closed by its 关闭, the shop's back arrow sits below the status bar and a finger's tap on it closes the shop
        View window = PhoneScreen.show(activity, "car-shop-full");
        // The buy sheet must close on a tap of its own close button before the toolbar back arrow
        // is tapped.
        PhoneScreen.tap(window, buy.findViewById(R.id.btn_close));
        waitFor(dialogs.dialogs::isEmpty);
        PhoneScreen.tapToolbarBack(activity, activity.findViewById(R.id.rg), "car-shop-full");
        assertTrue(activity.isFinishing());

        // the full workshop it leads to has its back arrow too, over the workshop below the status bar
        long asked = moneyAsks(server);
        org.robolectric.android.controller.ActivityController<WorkPActivity> shown = Robolectric.buildActivity(WorkPActivity.class, workshop).setup().visible();
        WorkPActivity full = shown.get();
        PhoneScreen.tapToolbarBack(full, full.findViewById(com.cq.business.workshop.R.id.anchor_workp_title), "workshop-full");
        assertTrue(full.isFinishing());
        shown.pause().stop().destroy();
        // the workshop asks for the balance as its pages close: its answer reaches the main thread before the test ends
        waitFor(() -> moneyAsks(server) > asked);
        TestApp.waitForTheWire();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every recorded server call whose text contains the balance path, used as a
     * before-and-after counter.
     */
    private static long moneyAsks(BackendServer server) {
        return server.store().calls().stream().filter(s -> s.contains("money/xbAndBean/info")).count();
    }

    @Test
    public void privilegeTabBuysTheGuardPack() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("car2-rights-" + System.nanoTime());
        long me = FUser.INSTANCE.getUserId();
        GameBusinessApis shop = GameBusinessApis.register(server);
        shop.putRightsCar(91, "帝王座驾", 2, 6, 0);
        shop.putRightsCar(92, "守护座驾", 3, 0, 500);
        // The user holds 800 candies; the guard pack costs 500 of them, leaving 300.
        shop.putGoods(me, 1130, "糖果", 800);
        Car2Fragment car2 = new Car2Fragment();
        FragmentActivity activity = AppSetup.hostFragment(car2);
        activity.findViewById(R.id.btnQY).performClick();
        waitFor(() -> rights(car2) != null && rights(car2).getAdapter().getItemCount() == 2);
        RecyclerView rows = rights(car2);
        // Measuring and laying out the list by hand at 720×1280 creates the rows as children, so
        // getChildAt can reach them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        assertEquals("立即开通帝王", ((TextView) rows.getChildAt(0).findViewById(R.id.btn_buy)).getText().toString());
        // the candy icon, then the price
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.btn_buy)).getText().toString().endsWith("糖果500个"));

        rows.getChildAt(1).findViewById(R.id.btn_buy).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.dialog_container);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        assertEquals("购买成功，请前往心仪主播的直播间，\n在背包中使用（使用后获得座驾）",
                content(dialogs.dialogs.getLast()));
        // The purchase must add one GUARD_PACK to the bag and take 800 − 500 = 300 candies.
        assertEquals(1L, shop.goods(me, GameBusinessApis.GUARD_PACK));
        assertEquals(300L, shop.goods(me, 1130));
        activity.finish();
    }

    /** The dialog's own text (its item rows carry views of the same ids). */
    private static String content(ViewDialog dialog) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Matching text containing 购买 narrows the search, and the tv_content id picks the dialog's
        // own message; "" when nothing matches makes the equality assertions fail.
        dialog.findViewsWithText(found, "购买", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.getId() == R.id.tv_content) return ((TextView) v).getText().toString();
        return "";
    }

    /**
     * Returns the view of the first Car2QYFragment child that has one, cast to RecyclerView, so
     * that fragment's root must be the list; null until it exists, which the waitFor above relies
     * on.
     */
    private static RecyclerView rights(Car2Fragment car2) {
        for (Fragment f : car2.getChildFragmentManager().getFragments()) {
            if (f instanceof Car2QYFragment && f.getView() != null) return (RecyclerView) f.getView();
        }
        return null;
    }

    @Test
    public void helpLoadsTheCarHelpPage() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("car2-help-" + System.nanoTime());
        FragmentActivity activity = AppSetup.hostFragment(new Car2Fragment());
        activity.findViewById(R.id.btn_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs the click's work due now, then the clock moves 300 ms so tasks posted with up
        // to that delay run before the web view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup web = activity.findViewById(R.id.mWebViewLayout);
        // Exactly one WebView must be added, and its last loaded URL must contain help/m/car.
        assertEquals(1, web.getChildCount());
        String url = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.contains("help/m/car"));
        activity.finish();
    }
}
