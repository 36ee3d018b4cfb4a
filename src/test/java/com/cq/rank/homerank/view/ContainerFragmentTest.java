package com.cq.rank.homerank.view;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq.rank.R;
import com.cq.rank.homerank.bean.TyrantHappyStarInfo;
import com.cq.rank.homerank.dialog.RankHelpViewDialog;
import com.cq.rank.homerank.model.HomeRankModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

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
        BackendServer server = RoomTestBackend.loggedIn("rank-list-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        List<Store.User> users = new ArrayList<>();
        for (int i = 0; i < 5; i++) users.add(server.store().newUser());
        long[] today = {300, 500, 100, 200};
        for (int i = 0; i < 4; i++) misc.addRankAmount(3, 1, 1, users.get(i).userId, today[i]);
        misc.addRankAmount(3, 1, 2, users.get(4).userId, 999); // this week only

        ContainerFragment goddess = (ContainerFragment) new HomeRankModel().createFragments().get(0);
        FragmentActivity activity = AppSetup.hostFragment(goddess);
        TyrantCharmFragment[] today0 = new TyrantCharmFragment[1];
        waitFor(() -> {
            for (Fragment f : goddess.getChildFragmentManager().getFragments()) {
                if (f instanceof TyrantCharmFragment && ((TyrantCharmFragment) f).dataType == 0) today0[0] = (TyrantCharmFragment) f;
            }
            return today0[0] != null && today0[0].adapter != null && today0[0].adapter.getItems().size() == 2;
        });
        List items = today0[0].adapter.getItems();
        assertEquals(2, items.size());
        List<TyrantHappyStarInfo> podium = ((TyrantHappyStarInfo) items.get(0)).getFirstThree();
        assertEquals(users.get(1).userId, podium.get(0).getUserId());
        assertEquals(users.get(0).userId, podium.get(1).getUserId());
        assertEquals(users.get(3).userId, podium.get(2).getUserId());
        assertEquals(users.get(2).userId, ((TyrantHappyStarInfo) items.get(1)).getUserId());

        goddess.getView().findViewById(R.id.rank_help).performClick();
        ViewDialogContainer dialogs = goddess.getView().findViewById(R.id.dialogContainer);
        assertTrue(dialogs.dialogs.getLast() instanceof RankHelpViewDialog);
        TextView text = dialogs.dialogs.getLast().findViewById(R.id.rank_context);
        assertEquals(activity.getString(R.string.rank_broad), text.getText().toString());
    }
}
