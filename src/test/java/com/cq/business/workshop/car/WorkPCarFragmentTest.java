/*
 * Covers the my-cars list in two settings. In a room, the test opens the workshop sheet from the
 * room box and walks one car through level-up, star-up and reinforcement, each costing one of
 * three 仙铁. It checks that the row button names the next step and that each page's key views are
 * whole at the sheet's height. Outside a room, it hosts the car list alone and checks that wearing
 * a bought car fills the current-car panel and that a second tap clears it. Helpers lay the views
 * out before each read, because rows only exist after measure and layout.
 */
package com.cq.business.workshop.car;

import static com.cq.business.AppSetup.waitFor;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.page;
import static com.cq.business.workshop.car.CarStarUpFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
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
import com.galnotec.live.room.container2.RoomHdQqBoxDialog;
import com.galnotec.live.room.container2.RoomHdV2ContainerDialog;
import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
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
 * In a room's workshop (奇趣宝匣 → 工坊) its row's button leads to the next step the car has: level-up, then star-up, then
 * reinforcement, each page whole in the sheet; its preview plays the car's effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkPCarFragmentTest {

    /** The first row, laid out (the list sits in a wrap-content placeholder layout). */
    private static View firstRow(RecyclerView list) {
        // Exact 720 by 1280 specs give the list a fixed size, so it creates rows despite its
        // wrap-content parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    private static String wearText(RecyclerView list) {
        View row = firstRow(list);
        // Returns an empty string while no row exists, so a poll keeps waiting instead of failing.
        return row == null ? "" : ((TextView) row.findViewById(R.id.mWearingTv)).getText().toString();
    }

    /** The first row's view of the id, laid out in the sheet at its window's height (null while the list shows its empty view). */
    private static View inRow(View sheet, int height, RecyclerView list, int id) {
        // Lays the sheet out at the window's height before reading the row, so the list reflects
        // data that arrived since the last poll.
        PhoneScreen.layOut(sheet, height);
        View row = list.getChildAt(0);
        return row == null ? null : row.findViewById(id);
    }

    private static String upText(View sheet, int height, RecyclerView list) {
        TextView up = (TextView) inRow(sheet, height, list, R.id.mUpgradeTv);
        return up == null ? "" : up.getText().toString();
    }

    /** Whether the whole view shows in the sheet laid out at its window's height. */
    private static boolean whole(View sheet, int height, View view) {
        PhoneScreen.layOut(sheet, height);
        Rect seen = new Rect();
        // The visible rect must match the view's full width and height, so a view clipped by the
        // sheet's bottom edge counts as not whole.
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void inTheRoomsWorkshopTheRowLeadsToLevelStarAndReinforcementAndPreview() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        // This is the shared backend the room uses, so the box item and the car setup reach the
        // same store.
        GameBusinessApis shop = GameBusinessApis.register(BackendServer.shared());
        shop.putRoomBoxItem("ContributeCarUp", "工坊", "https://img.example/workshop.png", "");
        RoomWatchActivity room = RoomScreens.watchNewRoom("workp-steps");
        long me = FUser.INSTANCE.getUserId();
        BackendServer.shared().store().user(me).amount = 500;
        // Car 86 is sold under price id 43 and bought by that id.
        shop.putCarForSale(86, "摩托", 90, new long[]{43, 30, 500});
        Car2Model.INSTANCE.buyCar(43, 1).blockingFirst();
        shop.putCarEffect(86, "motofx1");
        shop.putGoods(me, 1230, "仙铁", 3);
        // Level, star-up and reinforcement each cost one 仙铁, so the three held pay for exactly one
        // of each. After the first two steps one is left, which the reinforcement page shows as
        // 1次.
        shop.putCarLevelCost(0, new long[]{1230, 1});
        shop.putCarStarCost(0, new long[]{1230, 1});
        shop.putCarFastenCost(15, new long[]{1230, 1});
        try {
            // 奇趣宝匣 → 工坊: the workshop in the room's 519dp sheet
            PhoneScreen.tap(room.getWindow().getDecorView(), room.findViewById(324238));
            // Once the tap has shown it, the box dialog is looked up by its fragment tag.
            RoomHdQqBoxDialog box = (RoomHdQqBoxDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdQqBoxDialog/this");
            RoomScreens.waitFor(() -> box.mBinding.recyclerView.getChildCount() > 0);
            // The tap is made in the box dialog's own window, laid out at its height, and hits the
            // first entry, the 工坊 item registered above.
            PhoneScreen.tap(box.getDialog().getWindow().getDecorView(), box.getDialog().getWindow().getAttributes().height, box.mBinding.recyclerView.getChildAt(0));
            // The container's tag ends in the box item's key, ContributeCarUp.
            RoomHdV2ContainerDialog container = (RoomHdV2ContainerDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/ContributeCarUp");
            // The workshop is the container's first child fragment, so the wait is for that child
            // to be added.
            RoomScreens.waitFor(() -> !container.getChildFragmentManager().getFragments().isEmpty());
            WorkshopFragment workshop = (WorkshopFragment) container.getChildFragmentManager().getFragments().get(0);
            View sheet = container.getDialog().getWindow().getDecorView();
            int height = container.getDialog().getWindow().getAttributes().height;
            RecyclerView list = workshop.requireView().findViewById(R.id.mRv);
            ViewDialogContainer dialogs = workshop.requireView().findViewById(R.id.mVDContainer);
            // The row button's text names the car's next step; before any upgrade it reads 座驾升级.
            waitFor(() -> upText(sheet, height, list).equals("座驾升级"));
            PhoneScreen.tap(sheet, height, inRow(sheet, height, list, R.id.mPreviewIv));
            // Unlike the result dialogs, the preview is a platform dialog. It is dismissed so that
            // the later hint check finds the hint as the latest dialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof FlashPreviewDialog);
            ShadowDialog.getLatestDialog().dismiss();

            PhoneScreen.tap(sheet, height, inRow(sheet, height, list, R.id.mUpgradeTv));
            View level = page(workshop, CarLevelUpFragment.class);
            waitFor(() -> text(level, R.id.mRateTv).equals("升级成功率: 100%"));
            assertTrue(whole(sheet, height, level.findViewById(R.id.mBottomTipTv)));
            PhoneScreen.tap(sheet, height, level.findViewById(R.id.mUpgradeTv));
            waitFor(() -> !dialogs.dialogs.isEmpty());
            PhoneScreen.tap(sheet, height, dialogs.dialogs.getLast().findViewById(R.id.mSureTv)); // 前往升星
            // Backing out of the star page returns to the list, whose button reads 座驾升星 after the
            // level-up.
            PhoneScreen.tap(sheet, height, page(workshop, CarStarUpFragment.class).findViewById(R.id.mBackIv));
            waitFor(() -> upText(sheet, height, list).equals("座驾升星"));

            PhoneScreen.tap(sheet, height, inRow(sheet, height, list, R.id.mUpgradeTv));
            View star = page(workshop, CarStarUpFragment.class);
            waitFor(() -> text(star, R.id.mProbTv).equals("升星成功率: 100%"));
            for (int id : new int[]{R.id.mProbTv, R.id.mUpgradeTv, R.id.mBottomTipTv}) assertTrue(whole(sheet, height, star.findViewById(id)));
            PhoneScreen.tap(sheet, height, star.findViewById(R.id.mUpgradeTv));
            waitFor(() -> !dialogs.dialogs.isEmpty() && text(dialogs.dialogs.getLast(), R.id.mTitleTv).equals("升星成功"));
            // The star result's back button closes it, after which the row button reads 座驾加固.
            PhoneScreen.tap(sheet, height, dialogs.dialogs.getLast().findViewById(R.id.mBackTv));
            waitFor(() -> upText(sheet, height, list).equals("座驾加固"));

            // reinforcement: both its buttons whole on screen, no 升星; once, then with no 仙铁 left the hint
            PhoneScreen.tap(sheet, height, inRow(sheet, height, list, R.id.mUpgradeTv));
            View life = page(workshop, CarLifeUpFragment.class);
            waitFor(() -> text(life, R.id.mUpLifeAllTv).equals("加固全部 (1次)"));
            assertTrue(whole(sheet, height, life.findViewById(R.id.mUpLifeOneTv)) && whole(sheet, height, life.findViewById(R.id.mUpLifeAllTv)));
            assertFalse(life.findViewById(R.id.mUpgradeTv).isShown());
            PhoneScreen.tap(sheet, height, life.findViewById(R.id.mUpLifeOneTv));
            waitFor(() -> !dialogs.dialogs.isEmpty() && text(dialogs.dialogs.getLast(), R.id.mTitleTv).equals("加固成功"));
            Thread.sleep(600); // past the safe-click interval of 返回 (the same result dialog as for 升星) and of 加固一次
            PhoneScreen.tap(sheet, height, dialogs.dialogs.getLast().findViewById(R.id.mBackTv));
            RoomScreens.waitFor(() -> dialogs.dialogs.isEmpty() && text(life, R.id.mUpLifeAllTv).equals("加固全部 (0次)")); // the result closed, the page reloaded
            // With no 仙铁 left, the tap shows a ConfirmDialog hint, read below as the latest
            // platform dialog.
            PhoneScreen.tap(sheet, height, life.findViewById(R.id.mUpLifeOneTv));
            Dialog hint = ShadowDialog.getLatestDialog();
            assertTrue(hint instanceof ConfirmDialog && hint.isShowing());
            assertEquals("点击对应道具免费获取材料", ((TextView) hint.findViewById(com.galnotec.live.dialog.R.id.dialog_content_text)).getText().toString());
        } finally {
            // Closing the room's socket in finally keeps the connection from outliving the test,
            // even when an assertion fails.
            room.presenter.closeSocket();
        }
    }

    @Test
    public void boughtCarIsListedAndWorn() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("workp-car-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 1000;
        // Car 78 is sold under price id 7 and bought by that id.
        GameBusinessApis.register(server).putCarForSale(78, "越野车", 90, new long[]{7, 30, 500});
        Car2Model.INSTANCE.buyCar(7, 1).blockingFirst();
        FragmentActivity activity = AppSetup.hostFragment(new WorkPCarFragment());
        RecyclerView list = activity.findViewById(R.id.mRv);
        View current = activity.findViewById(R.id.mNowCarLayout);
        // Waits on the adapter's data size rather than on child views, since rows appear only
        // after layout.
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        View row = firstRow(list);
        assertEquals("越野车", ((TextView) row.findViewById(R.id.mCarNameTv)).getText().toString());
        assertEquals("座驾有效期: 30天", ((TextView) row.findViewById(R.id.mCarTimeTv)).getText().toString());
        // Nothing is worn yet, so the current-car panel shows its empty text.
        assertEquals(View.VISIBLE, current.findViewById(R.id.mCarEmptyTv).getVisibility());

        row.findViewById(R.id.mWearingTv).performClick();
        // wearText lays the list out on each poll, so the polled text follows the rebound row.
        waitFor(() -> wearText(list).equals("取消佩戴"));
        assertEquals(View.GONE, current.findViewById(R.id.mCarEmptyTv).getVisibility());
        assertEquals("越野车", ((TextView) current.findViewById(R.id.mCarNameTv)).getText().toString());

        Thread.sleep(600); // past the safe-click interval
        // The row is fetched again after the wear change, since the list may have rebound its row
        // views.
        firstRow(list).findViewById(R.id.mWearingTv).performClick();
        waitFor(() -> wearText(list).equals("佩戴"));
        assertEquals(View.VISIBLE, current.findViewById(R.id.mCarEmptyTv).getVisibility());
    }
}
