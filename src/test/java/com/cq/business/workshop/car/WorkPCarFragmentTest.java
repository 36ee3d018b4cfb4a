package com.cq.business.workshop.car;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.car2.Car2Model;
import com.cq.business.workshop.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** My cars: a car bought in the shop is listed with its days; wearing it makes it the current car, tapping again takes it off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkPCarFragmentTest {

    /** The first row, laid out (the list sits in a wrap-content placeholder layout). */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    private static String wearText(RecyclerView list) {
        View row = firstRow(list);
        return row == null ? "" : ((TextView) row.findViewById(R.id.mWearingTv)).getText().toString();
    }

    @Test
    public void boughtCarIsListedAndWorn() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("workp-car-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 1000;
        GameBusinessApis.register(server).putCarForSale(78, "越野车", 90, new long[]{7, 30, 500});
        Car2Model.INSTANCE.buyCar(7, 1).blockingFirst();
        FragmentActivity activity = AppSetup.hostFragment(new WorkPCarFragment());
        RecyclerView list = activity.findViewById(R.id.mRv);
        View current = activity.findViewById(R.id.mNowCarLayout);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        View row = firstRow(list);
        assertEquals("越野车", ((TextView) row.findViewById(R.id.mCarNameTv)).getText().toString());
        assertEquals("座驾有效期: 30天", ((TextView) row.findViewById(R.id.mCarTimeTv)).getText().toString());
        assertEquals(View.VISIBLE, current.findViewById(R.id.mCarEmptyTv).getVisibility());

        row.findViewById(R.id.mWearingTv).performClick();
        waitFor(() -> wearText(list).equals("取消佩戴"));
        assertEquals(View.GONE, current.findViewById(R.id.mCarEmptyTv).getVisibility());
        assertEquals("越野车", ((TextView) current.findViewById(R.id.mCarNameTv)).getText().toString());

        Thread.sleep(600); // past the safe-click interval
        firstRow(list).findViewById(R.id.mWearingTv).performClick();
        waitFor(() -> wearText(list).equals("佩戴"));
        assertEquals(View.VISIBLE, current.findViewById(R.id.mCarEmptyTv).getVisibility());
    }
}
