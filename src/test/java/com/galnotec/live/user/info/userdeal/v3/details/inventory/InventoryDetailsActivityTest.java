/*
 * Puts 21 inventory gifts in a fresh account's bag, so the records span one full page of 20 and a
 * second page of one. It opens the records screen and drives its SmartRefreshLayout directly: the
 * first load, a load-more that appends the last row, a second load-more that does not start, and a
 * refresh that goes back to a single page.
 */
package com.galnotec.live.user.info.userdeal.v3.details.inventory;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.info.userdeal.v3.details.BackpackItemBean;
import com.rensano.android.activity.R;
import com.rensano.backend.UserMarketApis;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Inventory records come 20 a page: loading more appends the rest and stops there, refreshing starts again at page 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InventoryDetailsActivityTest {

    @Test
    public void loadsMoreUntilTheLastPageAndRefreshesFromTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app);
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("inventory-records-" + System.nanoTime()));
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // Gifts 1 to 21 are added in that order, with goods ids 101 to 121.
        for (int i = 1; i <= 21; i++) apis.addToBag(me, 100 + i, "gift" + i, 1, true);

        InventoryDetailsActivity.Companion.start(app);
        ActivityController<InventoryDetailsActivity> controller =
                Robolectric.buildActivity(InventoryDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        InventoryDetailsActivity activity = controller.get();
        BaseQuickAdapter<BackpackItemBean, ?> rows = (BaseQuickAdapter<BackpackItemBean, ?>) ((RecyclerView) activity.findViewById(R.id.mRv)).getAdapter();
        SmartRefreshLayout refresh = activity.findViewById(R.id.mSmartRefresh);
        waitFor(() -> !rows.getData().isEmpty());
        assertEquals(20, rows.getData().size());
        // The newest record comes first, so gift21 heads page 1.
        assertEquals("gift21", rows.getData().get(0).getGoodsName());

        // autoLoadMore returns true here because the layout starts loading the second page.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> rows.getData().size() > 20);
        assertEquals(21, rows.getData().size());
        assertEquals("gift1", rows.getData().get(20).getGoodsName());
        // After the short second page, autoLoadMore returns false and loads nothing more.
        assertFalse(refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        // A refresh replaces the 21 rows with page 1 again, so the count drops back to 20.
        waitFor(() -> rows.getData().size() == 20);
        assertEquals(20, rows.getData().size());
        // Tearing the controller down stops the screen when the test ends.
        controller.pause().stop().destroy();
    }
}
