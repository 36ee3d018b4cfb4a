/*
 * Drives the stall page of the store through Robolectric against an in-process test backend. Each
 * test registers store config and goods for a fresh logged-in user, builds Tre2Activity, and opens
 * the stall page with openStalls. The main test picks what to get and what to give through dialogs
 * stacked in the page's ViewDialogContainer, and checks on a phone-sized screen that the hint and
 * the dialog parts do not overlap. It then publishes and reads the listing back from Tre2Model.
 * The second test covers a user whose only goods are the ones chosen to get.
 */
package com.cq.business.treasure2.spot;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cq.business.AppSetup;
import com.cq.business.treasure2.R;
import com.cq.business.treasure2.Tre2Activity;
import com.cq.business.treasure2.Tre2Bean;
import com.cq.business.treasure2.Tre2Model;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Publishing a stall from the full-screen store: pick what to get and what to give, how many, publish with a free use; the listing is in the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class Tre2StallPFragmentTest {

    /**
     * Returns the newest dialog in the container, or null when none is open, so callers read the
     * dialog that the last click just stacked.
     */
    private static ViewDialog lastDialog(ViewDialogContainer dialogs) {
        return dialogs.dialogs.isEmpty() ? null : dialogs.dialogs.getLast();
    }

    /**
     * Gives the view's bounds in window coordinates so views in different parents can be compared;
     * a 100x40 view at (10, 20) yields Rect(10, 20, 110, 60).
     */
    private static Rect at(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return new Rect(p[0], p[1], p[0] + v.getWidth(), p[1] + v.getHeight());
    }

    /** Taps the store's stall button and returns the stall page that it opens. */
    static Tre2StallPFragment openStalls(Tre2Activity activity) {
        // Drains pending main-looper work first, so the activity's fragment is attached and can be
        // found by its tag before the click.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("#Tre2Fragment");
        activity.findViewById(R.id.btnSpot).performClick();
        // The click adds the stall page as a child of the home fragment; idling commits that
        // transaction, and get() throws if no Tre2StallPFragment was added.
        shadowOf(Looper.getMainLooper()).idle();
        Tre2StallPFragment stall = (Tre2StallPFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Tre2StallPFragment).findFirst().get();
        // Runs delayed main-thread posts due within 300 ms, so the page has settled before callers
        // touch it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return stall;
    }

    @Test
    public void publishesAStall() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        // The nanoTime suffix gives each run its own backend user, so goods and listings from
        // other runs cannot leak in.
        BackendServer server = RoomTestBackend.loggedIn("tre2-stall-" + System.nanoTime());
        long me = FUser.INSTANCE.getUserId();
        GameBusinessApis store = GameBusinessApis.register(server);
        // The first value, 3, is the free-publish count that the button later shows as 3/3.
        store.putStoreConfig(3, 50, 20, "每日免费发布三次");
        store.putGoods(me, 5, "玫瑰", 0);
        // The user holds 30 of the iron and no roses, so iron is the only goods that can be given.
        store.putGoods(me, 1230, "仙铁", 30);
        store.putStoreGoods(5, 10, 5);
        store.putStoreGoods(1230, 10, 20);
        Tre2Activity activity = Robolectric.buildActivity(Tre2Activity.class).setup().get();
        Tre2StallPFragment stall = openStalls(activity);
        View page = stall.getStallFragment().getView();
        TextView publish = page.findViewById(R.id.mPublishTv);
        // Waits until the store config has reached the button; the assertion after it makes a
        // mismatch fail with the actual text.
        waitFor(() -> publish.getText().toString().equals("今日免费3/3"));
        assertEquals("今日免费3/3", publish.getText().toString());
        ViewDialogContainer dialogs = stall.getBinding().mVDContainer;

        // what to get: the roses, the first offered
        page.findViewById(R.id.mGetGiftIv).performClick();
        ViewDialog in = lastDialog(dialogs);
        // The get dialog opens on the first offered goods, the roses, at a count of one.
        assertEquals("得到的材料: 玫瑰*1个", ((TextView) in.findViewById(R.id.mNumTv)).getText().toString());
        in.findViewById(R.id.mSureIv).performClick();
        // the hint for the missing pick stands clear of the count labels
        View hint = page.findViewById(R.id.mErrorTv);
        // The hint must be shown and placed before its bounds are compared with the two count
        // labels.
        PhoneScreen.show(activity, "stall-hint");
        assertTrue(hint.isShown());
        for (int id : new int[]{R.id.mSetGiftNumTv, R.id.mGetGiftNumTv}) assertFalse(Rect.intersects(at(hint), at(page.findViewById(id))));
        // what to give: iron, three for each rose
        page.findViewById(R.id.mSetGiftIv).performClick();
        ViewDialog out = lastDialog(dialogs);
        // on the phone the offered iron, its count, the quantity bar, its label and OK lie apart
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        List<View> parts = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.mGift1Iv, R.id.mGift1Tv, R.id.mGift2Iv, R.id.mGift2Tv, R.id.mSeekBar, R.id.mNumTv, R.id.mSureIv}) {
            // Only shown parts are collected; five of the seven ids must be visible, so two are
            // hidden for this choice.
            if (out.findViewById(id).isShown()) parts.add(out.findViewById(id));
        }
        assertEquals(5, parts.size());
        for (View a : parts) {
            assertTrue(PhoneScreen.onScreen(a));
            // The a != b check skips comparing a view with itself, which would intersect whenever
            // it has any size.
            for (View b : parts) assertFalse(a != b && Rect.intersects(at(a), at(b)));
        }
        View outPlus = out.findViewById(R.id.mSeekBar).findViewById(R.id.mPlusIv);
        // Two plus taps raise the iron per rose from one to three, the 3 later read back as
        // getOutGoodsNum.
        outPlus.performClick();
        outPlus.performClick();
        out.findViewById(R.id.mSureIv).performClick();
        // two roses in all
        page.findViewById(R.id.mSelectPropLayout).findViewById(R.id.mSeekBar).findViewById(R.id.mPlusIv).performClick();
        // The total given is iron per rose times roses: 3 x 2 = 6.
        assertEquals("换出总数量: 6", ((TextView) page.findViewById(R.id.mSetGiftNumTv)).getText().toString());

        publish.performClick();
        waitFor(() -> AppSetup.toasts().contains("发布成功"));
        assertTrue(AppSetup.toasts().contains("发布成功"));
        // Reads the first page of the user's own listings straight from the model, not from the
        // UI.
        List<Tre2Bean> listed = Tre2Model.INSTANCE.getPersonalList(1).blockingFirst().getList();
        assertEquals(1, listed.size());
        assertEquals("仙铁", listed.get(0).getOutGoodsName());
        assertEquals(3, listed.get(0).getOutGoodsNum());
        assertEquals(5L, listed.get(0).getInGoodsId());
        // The listing gives 3 iron per exchange, takes the roses (goods id 5) and has a balance of
        // 2, the number of roses chosen.
        assertEquals(2, listed.get(0).getBalance());
        activity.finish();
    }

    @Test
    public void givingOpensWhenTheOnlyGoodsIsTheOneToGet() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("tre2-stall-one-" + System.nanoTime());
        GameBusinessApis store = GameBusinessApis.register(server);
        store.putStoreConfig(3, 50, 20, "每日免费发布三次");
        // Here the roses are held (4) and are the user's only goods, so once they are chosen to
        // get, nothing else is left to give.
        store.putGoods(FUser.INSTANCE.getUserId(), 5, "玫瑰", 4);
        store.putStoreGoods(5, 10, 5);
        Tre2Activity activity = Robolectric.buildActivity(Tre2Activity.class).setup().get();
        Tre2StallPFragment stall = openStalls(activity);
        View page = stall.getStallFragment().getView();
        TextView publish = page.findViewById(R.id.mPublishTv);
        waitFor(() -> publish.getText().toString().equals("今日免费3/3"));
        ViewDialogContainer dialogs = stall.getBinding().mVDContainer;
        page.findViewById(R.id.mGetGiftIv).performClick();
        // Confirms the default pick in the get dialog, the roses.
        lastDialog(dialogs).findViewById(R.id.mSureIv).performClick();
        // the roses to get are the only goods, so there is nothing to give
        page.findViewById(R.id.mSetGiftIv).performClick();
        ViewDialog out = lastDialog(dialogs);
        // The give dialog still opens, as a SelectOutViewDialog, but with its first goods slot
        // hidden.
        assertTrue(out instanceof com.cq.business.treasure2.spot.dialog.SelectOutViewDialog);
        assertFalse(out.findViewById(R.id.mGift1Iv).isShown());
        activity.finish();
    }
}
