/*
 * Attaches a WsTopView to a plain activity after seeding two wins, one by a user with a short
 * nickname and one with a long nickname. It waits until the banner has an adapter, then checks the
 * item count and each item's text.
 */
package com.cq.game.room.ws.view;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cq.game.room.ws.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Brawling West top bar: once shown it loops the latest wins, newest first, as "name 获得 goods". */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WsTopViewTest {

    @Test
    public void loopsTheLatestWins() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("ws-top-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        Store.User a = server.store().newUser();
        a.nickName = "阿甲";
        Store.User b = server.store().newUser();
        // Eight characters is over the limit, so the banner shows the first five followed by an
        // ellipsis.
        b.nickName = "一个很长的名字啊";
        misc.addWestWin(a.userId, 1, 11, "玫瑰", 3);
        // b's win is added last, so it appears first in the banner.
        misc.addWestWin(b.userId, 2, 12, "跑车", 1);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WsTopView top = new WsTopView(activity, null);
        activity.setContentView(top);
        Banner banner = top.findViewById(R.id.tv_loop_msg);
        waitFor(() -> banner.getAdapter() != null);
        BannerAdapter adapter = banner.getAdapter();
        // getRealCount counts only the data items, not any extra positions the banner uses for
        // looping.
        assertEquals(2, adapter.getRealCount());
        assertEquals("一个很长的... 获得 跑车x1", adapter.getData(0).toString());
        assertEquals("阿甲 获得 玫瑰x3", adapter.getData(1).toString());
    }
}
