/*
 * Opens VipActivityV2 against a stub that sells noble level 3 and serves a noble config with one
 * tab and two help rows. Once the sale info has loaded, the test clicks the "?" of the VipFragment
 * that has a view. It then checks that NobleDesDialog opens 400 dp tall and shows the second help
 * row's title and content.
 */
package com.galnotec.live.market.vip2.dialog;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.market.vip2.view.VipActivityV2;
import com.galnotec.live.market.vip2.view.VipFragment;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** The noble description sheet: the "?" of a noble tab lists the config's help rows, title and content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NobleDesDialogTest {

    @Test
    public void theQuestionMarkOfANobleTabListsTheHelpRows() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("noble-des-" + System.nanoTime());
        UserMarketApis.register(server).sellNoble(3, 31, 3000, "30", 2000, "20");
        // The activity reads this config file from the server. Its nobleLevel 3 matches the level
        // on sale, and helpList holds the two rows the sheet must list.
        server.putFile("/system/noble/config/noble_andriod_ecology_2.json", ("{\"nobleList\":["
                + "{\"nobleLevel\":3,\"tabName\":\"骑士\",\"list\":[]}],\"helpList\":["
                + "{\"title\":\"如何开通\",\"content\":\"选择等级后支付\"},{\"title\":\"有效期\",\"content\":\"31天\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        VipActivityV2.start(RuntimeEnvironment.getApplication(), "test");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<VipActivityV2> controller = Robolectric.buildActivity(VipActivityV2.class, started).setup();
        VipActivityV2 activity = controller.get();
        // saleInfo is set once the server's answer arrives; idling afterwards lets the tab
        // fragments create their views.
        waitFor(() -> activity.saleInfo != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last VipFragment that has a view; if there is none, tab stays null and the
        // click fails.
        VipFragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipFragment && f.getView() != null) tab = (VipFragment) f;
        }
        tab.getView().findViewById(R.id.img_doubt).performClick();

        NobleDesDialog sheet = (NobleDesDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet's window height is 400 dp converted to pixels.
        assertEquals(AppExtKt.dipToPx(activity, 400F), sheet.getWindow().getAttributes().height);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.recyclerDes;
        assertEquals(2, rows.getAdapter().getItemCount());
        // The dialog's list gets no real layout in the test. Measuring and laying it out by hand
        // on a 1000 x 2000 area makes child views for both rows, so child 1 exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("有效期", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("31天", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        sheet.dismiss();
        // Dismissing the sheet and destroying the activity ends the test's screens.
        controller.pause().stop().destroy();
    }
}
