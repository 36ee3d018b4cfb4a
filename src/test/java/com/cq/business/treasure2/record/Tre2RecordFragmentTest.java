/*
 * Verifies the store record page. A seller lists 30 of goods 1230 for 3 of goods 5, and a buyer
 * holding two of goods 5 opens the records and sees only the empty view. After two exchanges, a
 * fresh opening shows a title row followed by one record row with the same time. Records load
 * asynchronously, so each check waits for the list view first.
 */
package com.cq.business.treasure2.record;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.treasure2.R;
import com.cq.business.treasure2.Tre2Bean;
import com.cq.business.treasure2.Tre2Model;
import com.cq.business.treasure2.Tre2RecordBean;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import kotlin.Pair;

/** Store records: a user with none sees the empty view; an exchange shows under a title row with its date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Tre2RecordFragmentTest {

    /**
     * Hosts the record fragment in a bare activity whose content view carries the
     * tre2_fragment_container id. Each call builds a new activity, so the second opening loads the
     * records again from the backend.
     */
    private static FragmentActivity openRecords() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.tre2_fragment_container);
        activity.setContentView(container);
        Tre2RecordFragment.Companion.show(activity.getSupportFragmentManager());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<Tre2RecordBean> rows(FragmentActivity activity) {
        return ((BaseQuickAdapter<Tre2RecordBean, ?>) ((RecyclerView) activity.findViewById(R.id.mRv)).getAdapter()).getData();
    }

    @Test
    public void exchangesAreListedUnderTheirDate() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("tre2-rec-seller-" + System.nanoTime());
        GameBusinessApis store = GameBusinessApis.register(server);
        store.putGoods(0, 1230, "仙铁", 0);
        store.putGoods(0, 5, "玫瑰", 0);
        // Thirty of goods 1230 for three of goods 5 means each exchange gives 10 for 1.
        Tre2Model.INSTANCE.addExchange(2, 0L, new Pair<>(1230, 30), new Pair<>(5, 3), "0", 0).blockingFirst();
        Tre2Bean listing = Tre2Model.INSTANCE.getPersonalList(1).blockingFirst().getList().get(0);

        RoomTestBackend.loggedIn("tre2-rec-buyer-" + System.nanoTime());
        store.putGoods(FUser.INSTANCE.getUserId(), 5, "玫瑰", 2);
        FragmentActivity empty = openRecords();
        // The empty state hides the list, so mRv turning GONE marks the load as finished.
        waitFor(() -> empty.findViewById(R.id.mRv) != null && empty.findViewById(R.id.mRv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.mEmpty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.mRv).getVisibility());

        // Two exchanges use both held units of goods 5 and give 20 of goods 1230, the amounts the
        // record row shows below.
        Tre2Model.INSTANCE.exchange(listing.getRowguid(), 2).blockingFirst();
        FragmentActivity activity = openRecords();
        waitFor(() -> activity.findViewById(R.id.mRv) != null && rows(activity).size() > 0);
        List<Tre2RecordBean> rows = rows(activity);
        assertEquals(2, rows.size());
        // The first row has item type 1 and the same time as the record after it, making it the
        // date title.
        assertEquals(1, rows.get(0).getItemType());
        assertEquals(rows.get(1).getTime(), rows.get(0).getTime());
        assertEquals("仙铁*20个", rows.get(1).getLeftContent());
        assertEquals("玫瑰*2个", rows.get(1).getRightContent());
        assertEquals(View.GONE, activity.findViewById(R.id.mEmpty).getVisibility());
    }
}
