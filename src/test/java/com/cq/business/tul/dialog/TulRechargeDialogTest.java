/*
 * Seeds a user with 2500 coins and the game item, then opens the recharge dialog with a price of 2
 * per item. The test buys the second pack twice: the first purchase goes through, and the second,
 * which the remaining coins no longer cover, changes neither the coins nor the items.
 */
package com.cq.business.tul.dialog;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.tul.R;
import com.cq.business.tul.model.TulExtsKt;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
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


/** Dragon-slash recharge: a pack costs count x price coins and adds the items; without the coins nothing is bought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulRechargeDialogTest {

    @Test
    public void buysPacksWithCoins() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("tul-charge-" + System.nanoTime());
        GameBusinessApis game = GameBusinessApis.register(server);
        game.putDragonSlash(5501, "屠龙刀", 2);
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 2500;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);
        // Sets the price of 2 per item on the container; the second pack, 1000 items, is then
        // labelled 1000 x 2 = 2000 coins.
        TulExtsKt.setTulPrice(container, 2L);

        TulRechargeDialog.Companion.show(container);
        TextView tip = container.findViewById(R.id.tv_charge_tip);
        waitFor(() -> tip.length() > 0);
        // Before any purchase, both the bought count and the holdings read 0.
        assertEquals("已购买0个屠龙刀，当前拥有0个", tip.getText().toString());
        RecyclerView packs = container.findViewById(R.id.rv);
        waitFor(() -> packs.getChildCount() == 3);
        assertEquals("2000秀币", ((TextView) packs.getChildAt(1).findViewById(R.id.btn_buy).findViewById(R.id.tv_text)).getText().toString());

        // Buying takes 2000 of the 2500 coins, leaving 500, and adds 1000 items.
        packs.getChildAt(1).findViewById(R.id.btn_buy).performClick();
        waitFor(() -> tip.getText().toString().startsWith("已购买1000"));
        assertEquals(500L, me.amount);
        assertEquals(1000L, game.goods(me.userId, 5501));

        // 1000 more cost 2000 coins, which are not there
        packs.getChildAt(1).findViewById(R.id.btn_buy).performClick();
        // Waits until the second charging call by this user is recorded, then gives its response
        // time to reach the main thread.
        waitFor(() -> server.store().calls().stream().filter(s -> s.contains("dragonslash/charging") && s.endsWith(" user=" + me.userId)).count() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The coins stay at 500, and the tip still reports 1000 bought and 1000 held.
        assertEquals(500L, me.amount);
        assertEquals("已购买1000个屠龙刀，当前拥有1000个", tip.getText().toString());
    }
}
