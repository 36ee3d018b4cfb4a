/*
 * Checks the rank overlay under Robolectric with two beans set on one view, one after the other.
 * The first bean, parsed from JSON, has four ranked players and an own total rank of 12. The test
 * expects three rows, the first player's nick, the own-rank label and a hidden hint. The second
 * bean has an empty list, and the test expects the hint shown and the list hidden while the label
 * keeps its text. Both calls are checked through views looked up once, before any data is set.
 */
package com.cq.game.gdt.v2.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.game.gdt.v2.model.bean.BigGamerBean;
import com.galnotec.live.app.TestApp;
import com.google.gson.Gson;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Big-gamer overlay: a TotalRank message shows the top three and one's own world rank; an empty list the hint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdRankViewTest {

    @Test
    public void showsTheTopThreeAndOwnRank() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdfdRankView view = new GdfdRankView(activity, null);
        activity.setContentView(view);
        // looked up before any row exists (the row layout reuses these ids)
        TextView selfRank = view.findViewById(R.id.tv_self_rank);
        View empty = view.findViewById(R.id.tv_empty);
        RecyclerView rv = view.findViewById(R.id.rv);
        // The list has four entries while three rows are expected, so only the first three players
        // are shown; the rank "12" comes from the BigGamer2023TotalRank object.
        BigGamerBean bean = new Gson().fromJson("{\"BigGamer2023TotalRank\":{\"rank\":\"12\"},\"rankList\":["
                + "{\"rankerNick\":\"一号\",\"rankerLevel\":3},{\"rankerNick\":\"二号\"},{\"rankerNick\":\"三号\"},{\"rankerNick\":\"四号\"}]}",
                BigGamerBean.class);
        view.setData(bean);
        // Waits for the adapter to reach three items so the row and label checks below do not run
        // before the rows exist.
        com.galnotec.room.zt.RoomScreens.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("一号", ((TextView) com.cq.business.AppSetup.row(rv, 0).findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("我的世界排名:12", selfRank.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        // This bean carries no BigGamer2023TotalRank, and the check at the end expects the earlier
        // "12" label to stay rather than be cleared.
        view.setData(new Gson().fromJson("{\"rankList\":[]}", BigGamerBean.class));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("我的世界排名:12", selfRank.getText().toString());
    }
}
