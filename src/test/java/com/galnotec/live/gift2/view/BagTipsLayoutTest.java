/*
 * Runs a GiftViewDialog in a bare FragmentActivity against the test backend, with one gift for
 * sale and one bag item that has a remark and two tips. The item's bag tab is opened and the item
 * is clicked, which shows the BagTipsLayout beside it with the remark. Its tip button opens a
 * TipPopup with the tips one per line, and a second click on the item hides the layout again. find
 * is the view search every step relies on.
 */
package com.galnotec.live.gift2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Bag item tips: a picked bag item shows its remark line; its tip button pops up the tips, one a line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BagTipsLayoutTest {

    /**
     * Depth-first, pre-order search that returns the first view of the type, or null. With a null
     * name any view of the type matches; otherwise the view is cast to IGiftSmallItemView, so a
     * name may only be given with that type. A null bean counts as a null name and so never
     * matches a given name.
     */
    private static <T extends View> T find(View view, Class<T> type, String name) {
        if (type.isInstance(view) && (name == null || name.equals(((IGiftSmallItemView) view).getBean() == null ? null
                : ((IGiftSmallItemView) view).getBean().getName()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, name);
                if (found != null) return found;
            }
        }
        // Nothing in this subtree matched.
        return null;
    }

    @Test
    public void aPickedBagItemShowsItsRemarkAndTips() throws Exception {
        AppSetup.routesAndAnalytics();
        // The nanoTime suffix keeps the device name distinct from those of other runs.
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("bag-tips-" + System.nanoTime()));
        // Goods 1001 at 10 coins gives the panel a gift tab next to the bag tab.
        apis.sellGift(1, "热门", 1001, "棒棒糖", 10);
        // The bag calls below are addressed by this user id.
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // Bag goods 2002 with a count of 2.
        apis.addToBag(me, 2002, "加速卡", 2, false);
        // The remark shows in tv_tips, and the two tips show in the popup joined by a newline.
        apis.describeBagItem(me, 2002, "3天后过期", Arrays.asList("在直播间使用", "每次一张"));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // No send listener is given, since nothing is sent here.
        GiftViewDialog dialog = new GiftViewDialog(controller.get(), null);
        dialog.applyRoomMode(false);
        dialog.resetGift();
        dialog.show();
        GiftView view = dialog.giftView;
        // The bag goods arrive after show; -1 means no tab holds goods 2002 yet, so this polls.
        waitFor(() -> view.adapter.indexOfTabForBagGoods(2002) != -1);
        view.viewPager.setCurrentItem(view.adapter.indexOfTabForBagGoods(2002));
        // Pager pages are filled after the tab switch, so this polls until the cell is in the view
        // tree.
        waitFor(() -> find(view.viewPager, IGiftSmallItemView.class, "加速卡") != null);
        IGiftSmallItemView card = find(view.viewPager, IGiftSmallItemView.class, "加速卡");
        card.performClick();

        // The search starts at the card's parent, so the tips layout must sit inside that parent.
        BagTipsLayout tips = find((View) card.getParent(), BagTipsLayout.class, null);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("3天后过期", ((TextView) tips.findViewById(R.id.tv_tips)).getText().toString());
        View button = tips.findViewById(R.id.btn_tip);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Lets work posted by the click run before the latest popup is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof BagTipsLayout.TipPopup && popup.isShowing());
        // Two tips, joined by one newline and with none trailing.
        assertEquals("在直播间使用\n每次一张", ((TextView) popup.getContentView()).getText().toString());

        // A second click on the same picked item hides the tips.
        card.performClick();
        assertEquals(View.GONE, tips.getVisibility());
        dialog.dismiss();
        // Ends the activity's lifecycle.
        controller.pause().stop().destroy();
    }
}
