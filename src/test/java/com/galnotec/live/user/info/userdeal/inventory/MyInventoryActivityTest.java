/*
 * Seeds a fresh account with one ordinary bag good and one inventory gift, opens the inventory
 * screen, and checks that it lists only the gift together with its worth. It then logs in a
 * second, fresh account and opens the screen again to see the empty message replace the list. open
 * starts the activity through its companion and replays the captured Intent, so each call builds a
 * new screen for whichever account is signed in.
 */
package com.galnotec.live.user.info.userdeal.inventory;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.info.userdeal.backpack.ParcelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Gift store: only inventory gifts with a count; none gives the empty message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class MyInventoryActivityTest {

    private static MyInventoryActivity open() {
        MyInventoryActivity.Companion.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MyInventoryActivity.class, started).setup().get();
    }

    @Test
    public void showsInventoryGiftsOrTheEmptyMessage() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("store-" + System.nanoTime());
        UserMarketApis bags = UserMarketApis.register(server);
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        bags.addToBag(me, 11, "喇叭", 3, false);
        // The gift is put on sale at 20 each, which gives the five roses below a worth of 5 × 20 =
        // 100.
        bags.sellGift(1, "热门", 13, "玫瑰", 20);
        bags.addToBag(me, 13, "玫瑰", 5, true);

        MyInventoryActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.mRv);
        BaseQuickAdapter<ParcelBean, ?> adapter = (BaseQuickAdapter<ParcelBean, ?>) list.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        // 喇叭, added without the inventory flag, is left out.
        assertEquals(1, adapter.getData().size());
        assertEquals("玫瑰", adapter.getData().get(0).getGoodsName());
        PhoneScreen.layOut(activity.getWindow().getDecorView()); // the cell shows what the five roses are worth
        TextView worth = list.getChildAt(0).findViewById(R.id.tv_value);
        // The text only has to end with 100, which leaves room for a label or unit in front of it.
        assertTrue(worth.isShown() && worth.getText().toString().endsWith("100"));

        // Logging in a new account switches the signed-in user to one with an empty bag, so the
        // next screen loads nothing.
        RoomTestBackend.loggedIn("store-empty-" + System.nanoTime());
        MyInventoryActivity empty = open();
        // The test waits for the list to hide, since the empty state appears only once the empty
        // reply arrives.
        waitFor(() -> empty.findViewById(R.id.mRv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.mEmpty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.mRv).getVisibility());
    }
}
