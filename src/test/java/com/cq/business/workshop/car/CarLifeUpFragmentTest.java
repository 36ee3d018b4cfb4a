/*
 * Opens the reinforcement page for a bought car inside a hosted workshop and follows six 凤羽
 * through it, at two per reinforcement. One reinforcement leaves four, and the all-button count
 * drops from 3 to 2. The all-button then shows a confirmation naming the cost and the count, and
 * confirming spends the last four in two reinforcements. Car days rise by 15 per reinforcement: 45
 * after one, 75 after three.
 */
package com.cq.business.workshop.car;

import static com.cq.business.AppSetup.waitFor;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.page;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.workshop.R;
import com.cq.business.workshop.WorkshopFragment;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Car reinforcement: one reinforcement spends its parts and adds days; "all" asks first, then runs as many as the parts pay for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CarLifeUpFragmentTest {

    @Test
    public void onceThenAllThePartsAllow() throws Exception {
        GameBusinessApis shop = CarStarUpFragmentTest.boughtCar("workshop-life-", 85, "飞艇", 42);
        long me = FUser.INSTANCE.getUserId();
        shop.putGoods(me, 1232, "凤羽", 6);
        // Each reinforcement costs two 凤羽, which with six held gives the three shown on the
        // all-button.
        shop.putCarFastenCost(15, new long[]{1232, 2});
        shop.putCarLucky(1241, "幸运符", 3, 100, 0);
        WorkshopFragment workshop = new WorkshopFragment();
        FragmentActivity activity = AppSetup.hostFragment(workshop);

        CarLifeUpFragment.Companion.show(workshop.getChildFragmentManager(), 85L, false);
        // Idling the looper after show lets the child fragment be added before page() looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(workshop, CarLifeUpFragment.class);
        waitFor(() -> text(page, R.id.mUpLifeAllTv).equals("加固全部 (3次)"));
        assertEquals("凤羽 6/2", text(page, R.id.mProp1Tv));

        page.findViewById(R.id.mUpLifeOneTv).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.mVDContainer);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        assertTrue(dialogs.dialogs.getLast() instanceof CarUpResult1Dialog);
        assertEquals("加固成功", text(dialogs.dialogs.getLast(), R.id.mTitleTv));
        assertEquals(45L, shop.carDays(me, 85));
        assertEquals(4L, shop.goods(me, 1232));
        // The result dialog is closed and its animation run out, so the next result is not
        // confused with this one.
        dialogs.dismissAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dialog's closing animation
        waitFor(() -> text(page, R.id.mUpLifeAllTv).equals("加固全部 (2次)"));

        page.findViewById(R.id.mUpLifeAllTv).performClick();
        waitFor(() -> !dialogs.dialogs.isEmpty() && dialogs.dialogs.getLast() instanceof CarLifeAllTipDialog);
        ViewDialog tip = dialogs.dialogs.getLast();
        assertTrue(tip instanceof CarLifeAllTipDialog);
        assertTrue(text(tip, R.id.mDescTv).startsWith("本次加固将消耗凤羽*4个\n共计加固：2次"));
        tip.findViewById(R.id.mSureTv).performClick();
        // A title containing a colon marks the summary of the all-run rather than a single result.
        RoomScreens.waitFor(() -> !dialogs.dialogs.isEmpty() && dialogs.dialogs.getLast() instanceof CarUpResult1Dialog
                && text(dialogs.dialogs.getLast(), R.id.mTitleTv).startsWith("加固成功:"));
        assertEquals("加固成功: 2次  加固失败: 0次", text(dialogs.dialogs.getLast(), R.id.mTitleTv));
        assertEquals(75L, shop.carDays(me, 85));
        assertEquals(0L, shop.goods(me, 1232));
        activity.finish();
    }
}
