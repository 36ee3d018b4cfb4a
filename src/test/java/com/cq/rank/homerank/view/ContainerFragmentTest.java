/*
 * Two end-to-end checks of the home rank screens against the test backend. The first seeds rank
 * amounts for the goddess tab and hosts the first fragment HomeRankModel creates. It waits for the
 * today tab's adapter, then checks the podium order and the help dialog's text. The second sells a
 * gift, starts a live room and sends the gift over a fan's room socket, then opens HomeActivity.
 * It taps through to the honour tab and its third tab, looking on the laid-out screen for the
 * host's and the fan's nicknames.
 */
package com.cq.rank.homerank.view;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq.rank.R;
import com.cq.rank.homerank.bean.TyrantHappyStarInfo;
import com.cq.rank.homerank.dialog.RankHelpViewDialog;
import com.cq.rank.homerank.model.HomeRankModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.main.HomeActivity;
import com.galnotec.live.main.view.HomeNavigationBar;
import com.galnotec.socket.SocketModel;
import com.google.android.material.tabs.TabLayout;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Goddess tab: today's list (area 3, receivers) puts the top three on the podium and the rest below;
 * other periods' amounts stay out; the help button shows the receivers' rule text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ContainerFragmentTest {

    @Test
    public void goddessTodayListAndHelp() throws Exception {
        AppSetup.routesAndAnalytics();
        // System.nanoTime gives each run its own device name, so its users don't mix with those of
        // other logins.
        BackendServer server = RoomTestBackend.loggedIn("rank-list-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        UserMarketApis.register(server); // no gifts sent in rooms before: only these below
        List<Store.User> users = new ArrayList<>();
        for (int i = 0; i < 5; i++) users.add(server.store().newUser());
        long[] today = {300, 500, 100, 200};
        // Today's amounts for users 0 to 3 are 300, 500, 100 and 200. Ranked by amount, that gives
        // user 1 (500), user 0 (300) and user 3 (200) on the podium and user 2 (100) below.
        for (int i = 0; i < 4; i++) misc.addRankAmount(3, 1, 1, users.get(i).userId, today[i]);
        misc.addRankAmount(3, 1, 2, users.get(4).userId, 999); // this week only

        // The goddess screen is the first fragment the model creates.
        ContainerFragment goddess = (ContainerFragment) new HomeRankModel().createFragments().get(0);
        FragmentActivity activity = AppSetup.hostFragment(goddess);
        TyrantCharmFragment[] today0 = new TyrantCharmFragment[1];
        // Scans the child fragments for the tab with dataType 0 and waits until its adapter holds
        // 2 items: the podium entry and the one user below it.
        waitFor(() -> {
            for (Fragment f : goddess.getChildFragmentManager().getFragments()) {
                if (f instanceof TyrantCharmFragment && ((TyrantCharmFragment) f).dataType == 0) today0[0] = (TyrantCharmFragment) f;
            }
            return today0[0] != null && today0[0].adapter != null && today0[0].adapter.getItems().size() == 2;
        });
        List items = today0[0].adapter.getItems();
        assertEquals(2, items.size());
        // The podium lists the top three by amount. User 4's 999 is missing because it was added
        // for the other period, and user 2 comes back as the second item.
        List<TyrantHappyStarInfo> podium = ((TyrantHappyStarInfo) items.get(0)).getFirstThree();
        assertEquals(users.get(1).userId, podium.get(0).getUserId());
        assertEquals(users.get(0).userId, podium.get(1).getUserId());
        assertEquals(users.get(3).userId, podium.get(2).getUserId());
        assertEquals(users.get(2).userId, ((TyrantHappyStarInfo) items.get(1)).getUserId());

        // The help click puts a RankHelpViewDialog on top of the fragment's own dialog container,
        // and its text must be the rank_broad string.
        goddess.getView().findViewById(R.id.rank_help).performClick();
        ViewDialogContainer dialogs = goddess.getView().findViewById(R.id.dialogContainer);
        assertTrue(dialogs.dialogs.getLast() instanceof RankHelpViewDialog);
        TextView text = dialogs.dialogs.getLast().findViewById(R.id.rank_context);
        assertEquals(activity.getString(R.string.rank_broad), text.getText().toString());
    }

    /** The TextView showing the text on screen in the window, or null. */
    private static TextView shown(View v, String text) {
        // A TextView matches only when its text is equal and PhoneScreen reports it on screen.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && PhoneScreen.onScreen(v)) return (TextView) v;
        // Children are searched only while the group is shown, so hidden pages are skipped; the
        // first match found depth-first is returned.
        if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A gift given in a room today: the honour tab shows its receiver under 女神 and its giver under 名人堂. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aGiftInARoomRanksItsReceiverAndGiverOnTheHonourTab() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("rank-host-" + System.nanoTime());
        MiscGameApis.register(server);
        // The last argument, 10, fits the balance check below: 3 items at 10 each take the fan
        // from 100 to 70.
        UserMarketApis.register(server).sellGift(1, "热门", 1001, "棒棒糖", 10);
        // The room is started as the logged-in user, and its host record is found through the
        // room's broadId.
        long roomId = (Long) com.galnotec.live.room.live.live.model.LiveModel.getInstance().startLive("").blockingFirst();
        Store.User host = server.store().user(server.store().rooms.get(roomId).broadId);
        // After the fan logs in to the room on a second device, fetchUserInfo returns the fan, so
        // the store record found next is the fan's.
        Object[] fanLogin = RoomTestBackend.userOf("rank-fan-" + System.nanoTime(), roomId);
        Store.User fan = server.store().user(com.cq.business.loginbasic.UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        fan.amount = 100;
        host.nickName = "主播甲";
        fan.nickName = "粉丝甲";
        // Opens the fan's room socket and emits a Gift message for goods 1001, three items,
        // addressed to the host.
        SocketModel link = RoomTestBackend.link(fanLogin, null);
        Map<String, Object> gift = new HashMap<>();
        gift.put("fc", "Gift");
        gift.put("goodsId", 1001);
        gift.put("number", 3);
        gift.put("receiverId", host.userId);
        link.emit(gift);
        // The drop from 100 to 70 shows the gift was charged, and the socket is closed only after
        // that.
        waitFor(() -> fan.amount == 70);
        link.close();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View window = home.getWindow().getDecorView();
        HomeNavigationBar bar = home.findViewById(com.rensano.android.activity.R.id.mNavigationBar);
        PhoneScreen.tap(window, bar.getChildAt(1)); // 荣誉
        // Each poll lays out the window until the host's nickname is on screen, which shows the
        // receivers' list on the first tab has loaded.
        waitFor(() -> { PhoneScreen.layOut(window); return shown(window, host.nickName) != null; });
        assertTrue(shown(window, host.nickName) != null);
        TabLayout tabs = home.findViewById(R.id.homerank_indicator);
        PhoneScreen.tap(window, ((ViewGroup) tabs.getChildAt(0)).getChildAt(2)); // 名人堂
        // the pages slide over while the screen draws
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(PhoneScreen.WIDTH, PhoneScreen.HEIGHT, android.graphics.Bitmap.Config.ARGB_8888));
        // Each poll runs 100 ms of main-looper time, then lays out and draws the window so the
        // page slide can move on, until the fan's nickname is on screen.
        waitFor(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); PhoneScreen.layOut(window); window.draw(screen); return shown(window, fan.nickName) != null; });
        assertTrue(shown(window, fan.nickName) != null);
    }
}
