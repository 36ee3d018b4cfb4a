/*
 * Creates an order for 6 through GoogleBillingModel and puts one good in the bag, then opens two
 * record screens in turn. The recharge records screen holds its tabs as fragments, which page
 * finds by class. The test waits until the spending tab shows its empty view, then reads the rows
 * of the recharge tab. After tearing that screen down it opens the bag records screen and checks
 * the good appears with a plus-signed count.
 */
package com.galnotec.live.user.info.userdeal.v3.details.charge;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.info.userdeal.v3.details.BackpackItemBean;
import com.galnotec.live.user.info.userdeal.v3.details.RechargeItemBean;
import com.galnotec.live.user.info.userdeal.v3.details.backpack.BackpackDetailsActivity;
import com.rensano.android.abroad.charge.GoogleBillingModel;
import com.rensano.android.activity.R;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Records: the recharge tab lists the user's orders (the spending tab is empty without spending), the bag records list goods received. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CryptocurrencyDetailsActivityTest {

    /**
     * Returns the first attached fragment of the given class, or null while no such tab has been
     * added yet.
     */
    private static Fragment page(CryptocurrencyDetailsActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    @Test
    public void rechargeOrdersAndBagGoodsAppearInTheRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app);
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("records-" + System.nanoTime()));
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // createOrder emits the new order's id, which is matched against the recharge row later.
        String orderId = new GoogleBillingModel().createOrder(6).blockingFirst();
        apis.addToBag(me, 11, "喇叭", 3, false);

        CryptocurrencyDetailsActivity.Companion.start(app);
        ActivityController<CryptocurrencyDetailsActivity> records =
                Robolectric.buildActivity(CryptocurrencyDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // page is checked for null before its view is read, since the tab may be added only after
        // setup returns.
        waitFor(() -> page(records.get(), ConsumptionHistoryFragment.class) != null
                && page(records.get(), ConsumptionHistoryFragment.class).getView().findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        RecyclerView recharges = page(records.get(), RechargeHistoryFragment.class).getView().findViewById(R.id.mRv);
        BaseQuickAdapter<RechargeItemBean, ?> rows = (BaseQuickAdapter<RechargeItemBean, ?>) recharges.getAdapter();
        waitFor(() -> !rows.getData().isEmpty());
        assertEquals(1, rows.getData().size());
        // The order was never paid, so its row shows 未支付; joining id, type, amount and state into
        // one string checks them all in a single assert.
        assertEquals(orderId + " 秀币充值 6 未支付", rows.getData().get(0).getOrderId() + " " + rows.getData().get(0).getType()
                + " " + rows.getData().get(0).getRmb() + " " + rows.getData().get(0).getStates());
        assertEquals(View.VISIBLE, page(records.get(), ConsumptionHistoryFragment.class).getView().findViewById(R.id.tvEmpty).getVisibility());
        // Driving the controller through pause, stop and destroy closes this screen before the
        // next one starts.
        records.pause().stop().destroy();

        BackpackDetailsActivity.Companion.start(app);
        ActivityController<BackpackDetailsActivity> bag =
                Robolectric.buildActivity(BackpackDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BaseQuickAdapter<BackpackItemBean, ?> goods = (BaseQuickAdapter<BackpackItemBean, ?>) ((RecyclerView) bag.get().findViewById(R.id.mRv)).getAdapter();
        waitFor(() -> !goods.getData().isEmpty());
        // A received good shows its count with a leading plus: a count of 3 becomes +3.
        assertEquals("喇叭 +3", goods.getData().get(0).getGoodsName() + " " + goods.getData().get(0).getGoodsCount());
        bag.pause().stop().destroy();
    }
}
