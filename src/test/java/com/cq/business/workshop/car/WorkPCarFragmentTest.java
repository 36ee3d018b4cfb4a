package com.cq.business.workshop.car;

import static com.cq.business.AppSetup.waitFor;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.page;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.car2.Car2Model;
import com.cq.business.workshop.R;
import com.cq.business.workshop.WorkshopFragment;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.giftflash.view.FlashPreviewDialog;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** My cars: a car bought in the shop is listed with its days; wearing it makes it the current car, tapping again takes it off.
 * Its row's button leads to the next step the car has: level-up, then star-up, then reinforcement; its preview plays the car's effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkPCarFragmentTest {

    /** The first row, laid out (the list sits in a wrap-content placeholder layout). */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    private static String wearText(RecyclerView list) {
        View row = firstRow(list);
        return row == null ? "" : ((TextView) row.findViewById(R.id.mWearingTv)).getText().toString();
    }

    /** The first row's view of the id, laid out in the window at phone size (null while the list shows its empty view). */
    private static View inRow(View window, RecyclerView list, int id) {
        PhoneScreen.layOut(window);
        View row = list.getChildAt(0);
        return row == null ? null : row.findViewById(id);
    }

    private static String upText(View window, RecyclerView list) {
        TextView up = (TextView) inRow(window, list, R.id.mUpgradeTv);
        return up == null ? "" : up.getText().toString();
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void rowLeadsToLevelStarAndReinforcementAndPreview() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("workp-steps-" + System.nanoTime());
        long me = FUser.INSTANCE.getUserId();
        server.store().user(me).amount = 500;
        GameBusinessApis shop = GameBusinessApis.register(server);
        shop.putCarForSale(86, "摩托", 90, new long[]{43, 30, 500});
        Car2Model.INSTANCE.buyCar(43, 1).blockingFirst();
        shop.putCarEffect(86, "motofx1");
        shop.putGoods(me, 1230, "仙铁", 2);
        shop.putCarLevelCost(0, new long[]{1230, 1});
        shop.putCarStarCost(0, new long[]{1230, 1});
        shop.putCarFastenCost(15, new long[]{1230, 1});
        WorkshopFragment workshop = new WorkshopFragment();
        FragmentActivity activity = AppSetup.hostFragment(workshop);
        RecyclerView list = activity.findViewById(R.id.mRv);
        ViewDialogContainer dialogs = activity.findViewById(R.id.mVDContainer);
        View window = activity.getWindow().getDecorView();
        waitFor(() -> upText(window, list).equals("座驾升级"));
        PhoneScreen.show(activity, "workshop-car-row");
        PhoneScreen.tap(window, inRow(window, list, R.id.mPreviewIv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlashPreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        PhoneScreen.tap(window, inRow(window, list, R.id.mUpgradeTv));
        View level = page(workshop, CarLevelUpFragment.class);
        waitFor(() -> text(level, R.id.mRateTv).equals("升级成功率: 100%"));
        PhoneScreen.tap(window, level.findViewById(R.id.mUpgradeTv));
        waitFor(() -> !dialogs.dialogs.isEmpty());
        PhoneScreen.tap(window, dialogs.dialogs.getLast().findViewById(R.id.mSureTv)); // 前往升星
        PhoneScreen.tap(window, page(workshop, CarStarUpFragment.class).findViewById(R.id.mBackIv));
        waitFor(() -> upText(window, list).equals("座驾升星"));

        PhoneScreen.tap(window, inRow(window, list, R.id.mUpgradeTv));
        View star = page(workshop, CarStarUpFragment.class);
        waitFor(() -> text(star, R.id.mProbTv).equals("升星成功率: 100%"));
        PhoneScreen.tap(window, star.findViewById(R.id.mUpgradeTv));
        waitFor(() -> !dialogs.dialogs.isEmpty() && text(dialogs.dialogs.getLast(), R.id.mTitleTv).equals("升星成功"));
        PhoneScreen.tap(window, dialogs.dialogs.getLast().findViewById(R.id.mBackTv));
        waitFor(() -> upText(window, list).equals("座驾加固"));
        PhoneScreen.tap(window, inRow(window, list, R.id.mUpgradeTv));
        assertTrue(page(workshop, CarLifeUpFragment.class) != null);
        activity.finish();
    }

    @Test
    public void boughtCarIsListedAndWorn() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("workp-car-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 1000;
        GameBusinessApis.register(server).putCarForSale(78, "越野车", 90, new long[]{7, 30, 500});
        Car2Model.INSTANCE.buyCar(7, 1).blockingFirst();
        FragmentActivity activity = AppSetup.hostFragment(new WorkPCarFragment());
        RecyclerView list = activity.findViewById(R.id.mRv);
        View current = activity.findViewById(R.id.mNowCarLayout);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        View row = firstRow(list);
        assertEquals("越野车", ((TextView) row.findViewById(R.id.mCarNameTv)).getText().toString());
        assertEquals("座驾有效期: 30天", ((TextView) row.findViewById(R.id.mCarTimeTv)).getText().toString());
        assertEquals(View.VISIBLE, current.findViewById(R.id.mCarEmptyTv).getVisibility());

        row.findViewById(R.id.mWearingTv).performClick();
        waitFor(() -> wearText(list).equals("取消佩戴"));
        assertEquals(View.GONE, current.findViewById(R.id.mCarEmptyTv).getVisibility());
        assertEquals("越野车", ((TextView) current.findViewById(R.id.mCarNameTv)).getText().toString());

        Thread.sleep(600); // past the safe-click interval
        firstRow(list).findViewById(R.id.mWearingTv).performClick();
        waitFor(() -> wearText(list).equals("佩戴"));
        assertEquals(View.VISIBLE, current.findViewById(R.id.mCarEmptyTv).getVisibility());
    }
}
