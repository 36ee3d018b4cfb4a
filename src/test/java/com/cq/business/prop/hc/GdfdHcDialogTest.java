/*
 * Drives the crafting dialog against an in-process test backend. It seeds the user's stock of four
 * goods, opens the dialog in a bare activity and waits for the count label to load. It then raises
 * the count to the maximum and crafts. Afterwards it reads the stock back from the backend to
 * check what was spent and gained, and checks the latest shown dialog for the award popup. The
 * goods ids 1130, 1232, 1233 and 1230 link the seeding to the checks.
 */
package com.cq.business.prop.hc;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.prop.jg.ConfirmGameDialog;
import com.cq.lib.huoshan.HsSDK;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.provider.HsSDKParamImpl;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** Crafting irons: each needs 1000 candy, a feather and a star soul; crafting spends them, shows the award and leaves the button off once the parts run out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdHcDialogTest {

    @Test
    public void craftingSpendsTheParts() throws Exception {
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE); // as WboApplication does
        // The nanoTime suffix gives each run its own device name, so the logged-in user is new
        // each time.
        BackendServer server = RoomTestBackend.loggedIn("hc-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        GameBusinessApis stock = GameBusinessApis.register(server);
        stock.putGoods(me.userId, 1130, "糖果", 2500);
        stock.putGoods(me.userId, 1232, "凤羽", 3);
        stock.putGoods(me.userId, 1233, "星魄", 2);
        stock.putGoods(me.userId, 1230, "仙铁", 0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        GdfdHcDialog.Companion.show(activity, null);
        GdfdHcDialog dialog = GdfdHcDialog.Companion.findDialog(activity);
        View root = dialog.requireView();
        TextView count = root.findViewById(R.id.mCountTv);
        // Blocks until the stock has arrived and filled the count label; the asserts below would
        // otherwise read an empty label.
        waitFor(() -> count.length() > 0);
        // candy allows two, feathers three, star souls two
        assertEquals("2", ((TextView) root.findViewById(R.id.mPlusTv)).getText().toString());
        // The count starts at 1, and the error label stays hidden while the parts suffice for it.
        assertEquals("合成数量: 1", count.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.mErrorTv).getVisibility());
        // One tap on plus takes the count from 1 to the maximum of 2.
        root.findViewById(R.id.mPlusIv).performClick();
        assertEquals("合成数量: 2", count.getText().toString());

        root.findViewById(R.id.mCreateTv).performClick();
        // The button turning off marks the craft as finished, because no full set of parts is
        // left.
        waitFor(() -> !root.findViewById(R.id.mCreateTv).isEnabled());
        // Two irons crafted: irons 0+2=2, candy 2500-2*1000=500, feathers 3-2=1, star souls 2-2=0.
        assertEquals(2L, stock.goods(me.userId, 1230));
        assertEquals(500L, stock.goods(me.userId, 1130));
        assertEquals(1L, stock.goods(me.userId, 1232));
        assertEquals(0L, stock.goods(me.userId, 1233));
        // Robolectric's record of the most recently shown dialog holds the award popup.
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(award instanceof ConfirmGameDialog);
        assertEquals("恭喜获得", ((TextView) award.findViewById(R.id.dialog_title)).getText().toString());
        // With star souls at 0, the error label shows and the progress group is hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.mErrorTv).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mProgressGp).getVisibility());
    }
}
