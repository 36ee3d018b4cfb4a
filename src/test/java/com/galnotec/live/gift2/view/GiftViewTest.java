/*
 * Opens a GiftViewDialog in a bare FragmentActivity with one gift for sale and one bag item, and
 * records which send callback fires. The gift's cell must load its picture, and the bag goods' tab
 * must come after the gift's tab. On that tab the bag cell must show its name and count on a phone
 * screen. Picking it and sending two reports goods 2001 with 2 through onSendWithOptions. await
 * polls while running the main looper, and item finds a cell by bean name.
 */
package com.galnotec.live.gift2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Gift and bag browsing: a gift cell shows its picture; the bag goods get their own tab after the gift tabs; a picked bag item is sent with the chosen number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class GiftViewTest {

    /**
     * Tries up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each time so
     * posted work runs. It returns without failing after the last try, so callers must check the
     * condition themselves.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Depth-first search for the first cell whose bean name equals name; cells with no bean are
     * skipped, and null means not shown yet.
     */
    private static IGiftSmallItemView item(View view, String name) {
        if (view instanceof IGiftSmallItemView && ((IGiftSmallItemView) view).getBean() != null
                && name.equals(((IGiftSmallItemView) view).getBean().getName())) return (IGiftSmallItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IGiftSmallItemView found = item(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aBagItemPickedOnItsTabIsSentWithTheChosenNumber() throws Exception {
        AppSetup.routesAndAnalytics();
        // The nanoTime suffix keeps the device name distinct from those of other runs.
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("gift-bag-" + System.nanoTime()));
        apis.sellGift(1, "热门", 1001, "棒棒糖", 10);
        // Bag goods 2001 with a count of 3, added for the logged-in user.
        apis.addToBag(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(), 2001, "幸运星", 3, true);
        List<String> sent = new ArrayList<>();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        GiftViewDialog dialog = new GiftViewDialog(controller.get(), new IGiftView.OnSendListener() {
            public void onSend(int goodsId, int num) { sent.add("box " + goodsId); }
            // Each callback records in its own format, so the result shows which one fired.
            public void onSendWithFlag(int goodsId, int num, boolean batch) { sent.add("gift " + goodsId); }
            public void onSendWithOptions(int goodsId, int num, boolean guide, boolean batch) { sent.add("bag " + goodsId + "x" + num); }
        });
        dialog.applyRoomMode(false);
        dialog.resetGift();
        dialog.show();
        GiftView view = dialog.giftView;
        // The bag tab appears only once the bag goods have loaded.
        await(() -> view.adapter.indexOfTabForBagGoods(2001) != -1);
        // the gift's cell shows the picture the app names for it
        await(() -> item(view.viewPager, "棒棒糖") != null && item(view.viewPager, "棒棒糖").giftIcon.getDrawable() != null);
        // await does not fail, so this asserts the drawable that it waited for.
        assertTrue(item(view.viewPager, "棒棒糖").giftIcon.getDrawable() != null);
        PhoneScreen.show(dialog.getWindow().getDecorView(), "gift-cell");
        // The tab index must be ready here, since await above may have given up.
        int bagTab = view.adapter.indexOfTabForBagGoods(2001);
        // The bag tab comes after gift 1001's tab.
        assertTrue(bagTab >= view.adapter.indexOfGiftTab(1001) + 1);

        view.viewPager.setCurrentItem(bagTab, false); // as its scroll ends
        // The new page's cells are added after the switch, so this polls.
        await(() -> item(view.viewPager, "幸运星") != null);
        IGiftSmallItemView star = item(view.viewPager, "幸运星");
        // Lets the page's layout run before the on-screen checks.
        shadowOf(Looper.getMainLooper()).idle();
        // the cell shows its name and the bag's count of it on a phone's screen
        assertTrue(PhoneScreen.onScreen(star.nameText) && PhoneScreen.onScreen(star.numText));
        // The count given to addToBag.
        assertEquals("3", star.numText.getText().toString());
        star.performClick();
        // A click makes the cell's bean the checked one.
        assertEquals("幸运星", view.getChecked().getName());
        // Sets the number directly, without the preset popup.
        view.senderView.setSelectNum(2);
        view.senderView.findViewById(R.id.mSendBtn).performClick();
        // Only the bag callback fired, with goods 2001 and the number 2.
        assertEquals("[bag 2001x2]", sent.toString());
        dialog.dismiss();
        // Closes the dialog before ending the activity.
        controller.pause().stop().destroy();
    }
}
