/*
 * Seeds a fresh account's bag with three goods through UserMarketApis.addToBag, opens the backpack
 * screen through its companion start, and checks which goods the list shows. Only 喇叭 appears: the
 * good with count 0 and the one flagged true in the last argument are both missing. After laying
 * the window out at phone size, the test checks that the first cell's icon lies within its
 * background and that a tap swaps that background's drawable.
 */
package com.galnotec.live.user.info.userdeal.backpack;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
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

import java.util.ArrayList;
import java.util.List;

/** Backpack: the bag's goods with a count, inventory gifts left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class MyBackpackActivityTest {

    @Test
    public void showsTheGoodsInTheBag() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        BackendServer server = RoomTestBackend.loggedIn("bag-" + System.nanoTime());
        UserMarketApis bags = UserMarketApis.register(server);
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // 喇叭 is later shown as "喇叭 3", so the fourth argument is the count the list displays.
        bags.addToBag(me, 11, "喇叭", 3, false);
        // A count of 0 keeps this good out of the list.
        bags.addToBag(me, 12, "改名卡", 0, false);
        // Flagged true in the last argument, this good is also left out of the backpack list.
        bags.addToBag(me, 13, "玫瑰", 5, true);

        MyBackpackActivity.Companion.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyBackpackActivity activity = Robolectric.buildActivity(MyBackpackActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRv);
        BaseQuickAdapter<ParcelBean, ?> adapter = (BaseQuickAdapter<ParcelBean, ?>) list.getAdapter();
        // Loading is asynchronous, so the test waits until the adapter has data.
        waitFor(() -> !adapter.getData().isEmpty());
        List<String> shown = new ArrayList<>();
        for (ParcelBean b : adapter.getData()) shown.add(b.getGoodsName() + " " + b.getNumber());
        assertEquals("[喇叭 3]", shown.toString());
        assertEquals(View.VISIBLE, list.getVisibility());

        // the cell lays the goods' icon over its background, which a tap turns to the picked one
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        View cell = list.getChildAt(0);
        android.widget.ImageView bg = cell.findViewById(R.id.iv_item_bg);
        int[] b = new int[2], i = new int[2];
        View icon = cell.findViewById(R.id.iv_good_icon);
        bg.getLocationInWindow(b);
        icon.getLocationInWindow(i);
        // The icon's rectangle in window coordinates must fit inside the background's rectangle.
        assertTrue(PhoneScreen.onScreen(bg) && PhoneScreen.onScreen(icon) && new android.graphics.Rect(b[0], b[1], b[0] + bg.getWidth(), b[1] + bg.getHeight())
                .contains(new android.graphics.Rect(i[0], i[1], i[0] + icon.getWidth(), i[1] + icon.getHeight())));
        cell.performClick();
        // getCreatedFromResId reports which drawable resource the background shows after the tap.
        assertEquals(R.drawable.backpack_item_bg_true, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }
}
