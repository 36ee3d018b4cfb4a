/*
 * Builds an order bean from JSON and shows the received-goods dialog for its award list. It lays
 * out the grid by hand, reads each cell's label, then closes the dialog with the confirm button.
 */
package com.galnotec.live.charge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.charge.bean.OrderStatusBean;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Received-goods dialog: the goods of a paid order in a two-column grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PChargeResultDialogTest {

    private static OrderStatusBean order(String award) {
        // The award list is embedded as an encoded string value inside the order JSON, and
        // parseAward is called before getAward is read.
        OrderStatusBean bean = JsonUtils.jsonToObject(
                "{\"states\":1,\"prompt\":\"ok\",\"award\":" + JsonUtils.toJsonOrDefault(award, "") + "}", OrderStatusBean.class);
        bean.parseAward();
        return bean;
    }

    @Test
    public void showsEachGoodsNameCountAndUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<OrderStatusBean.Goods> goods = order("[{\"goodsName\":\"钻石\",\"goodsCount\":60,\"unit\":\"个\"},"
                + "{\"goodsName\":\"座驾\",\"goodsCount\":7}]").getAward();

        PChargeResultDialog.show(activity, goods);
        // Runs pending main-thread work so the dialog is showing and its grid is filled before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        PChargeResultDialog dialog = (PChargeResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PChargeResultRecyclerView grid = dialog.recyclerView;
        // A RecyclerView has no child views until it is measured and laid out, so this gives it a
        // 1000 by 1000 box first.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Two goods give two cells, in the order of the award list.
        assertEquals(2, grid.getChildCount());
        // a missing unit is shown as nothing
        assertEquals("钻石*60个", ((TextView) grid.getChildAt(0).findViewById(R.id.mRemarkTv)).getText().toString());
        assertEquals("座驾*7", ((TextView) grid.getChildAt(1).findViewById(R.id.mRemarkTv)).getText().toString());

        // The confirm button alone closes the dialog.
        dialog.findViewById(R.id.mSureTv).performClick();
        assertTrue(!dialog.isShowing());
    }
}
