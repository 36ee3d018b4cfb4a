/*
 * Hosts a PlayMoreFragment for card type 1 via AppSetup.hostFragment, against a backend seeded
 * with one type-1 site card. It waits until the adapter's data holds that one card, then reads the
 * card's name from its row. The host activity is finished at the end.
 */
package com.cq.business.site.v3.play;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.AppSetup;
import com.cq.business.site.v3.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Activities zone, "精彩活动" tab: the list shows a card of its type as a row with its name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PlayMoreFragmentTest {

    @Test
    public void rowShowsTheCardOfItsType() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("site-play-" + System.nanoTime());
        GameBusinessApis game = GameBusinessApis.register(server);
        // The first argument, 1, is the card type that the fragment below asks for.
        game.putSiteCard(1, "Lucky wheel", "wheel", "banner.png", "https://h5.example/wheel");

        // newInstance(1) picks type 1, the type the card was seeded with.
        FragmentActivity activity = AppSetup.hostFragment(PlayMoreFragment.Companion.newInstance(1));
        RecyclerView list = activity.findViewById(R.id.mRv);
        // Polls the adapter's data list, which holds only cards, until the seeded card arrives.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        View row = AppSetup.row(list, 0);
        assertEquals("Lucky wheel", ((TextView) row.findViewById(R.id.mNameTv)).getText().toString());
        activity.finish();
    }
}
