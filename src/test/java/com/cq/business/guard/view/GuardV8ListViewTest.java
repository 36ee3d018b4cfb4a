/*
 * Puts a GuardV8ListView in a plain activity on a 360 by 640 dp extra-high-density screen. It
 * feeds the view two guards parsed from JSON shaped like the guard-list answer and lays the window
 * out by hand at 720 by 1280 pixels. Each of the two rows must have a height, show its guard's
 * name and show one medal view per medal in the guard's list, out of five slots. The unused slots
 * must be gone.
 */
package com.cq.business.guard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.guard.R;
import com.cq.business.guard.model.GuardInfoBean;
import com.galnotec.live.app.TestApp;
import com.google.gson.Gson;
import com.rensano.backend.BackendServer;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The room's guard list: each guard a row with avatar, name and as many medals as the guard wears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class GuardV8ListViewTest {

    @Test
    public void twoGuardsBindTheirRowsWithTheirMedals() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer.shared();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuardV8ListView listView = new GuardV8ListView(activity, null);
        activity.setContentView(listView);
        // as fee/guard/user/broadGuardList answers
        List<GuardInfoBean> guards = new Gson().fromJson("["
                + "{\"userId\":11,\"guardDay\":30,\"expireDay\":30,\"closeValue\":500,\"avatar\":\"a.png\",\"isOnline\":1,"
                + "\"nickName\":\"first\",\"level\":3,\"medalListV2\":[{\"medalId\":1,\"medalImg\":\"m1.png\"},{\"medalId\":2,\"medalImg\":\"m2.png\"}]},"
                + "{\"userId\":12,\"guardDay\":7,\"expireDay\":7,\"closeValue\":100,\"avatar\":\"b.png\",\"isOnline\":0,"
                + "\"nickName\":\"second\",\"level\":1,\"medalListV2\":[{\"medalId\":3,\"medalImg\":\"m3.png\"}]}]",
                new TypeToken<List<GuardInfoBean>>() { }.getType());
        listView.setList(guards);
        // Without a manual measure and layout, the RecyclerView attaches no rows and has no
        // children to inspect.
        layOut(activity.getWindow().getDecorView());

        RecyclerView rows = listView.findViewById(R.id.rv);
        assertEquals(2, rows.getChildCount());
        // The first guard has two medals and the second has one.
        int[] medals = {2, 1};
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            assertTrue(row.getHeight() > 0);
            assertTrue(((TextView) row.findViewById(R.id.tv_nice_name)).getText().toString().contains(i == 0 ? "first" : "second"));
            int[] ids = {R.id.medal_v1, R.id.medal_v2, R.id.medal_v3, R.id.medal_v4, R.id.medal_v5};
            for (int m = 0; m < ids.length; m++) {
                ImageView medal = row.findViewById(ids[m]);
                // Slot m is visible only when m is below the row's medal count, so the first guard
                // shows slots 1 and 2 and the second shows only slot 1.
                assertEquals(m < medals[i] ? View.VISIBLE : View.GONE, medal.getVisibility());
                // A visible medal must also have a nonzero size, so a medal laid out with no space
                // fails.
                if (m < medals[i]) assertTrue(medal.getWidth() > 0 && medal.getHeight() > 0);
            }
        }
    }

    private static void layOut(View root) {
        // At xhdpi (a factor of 2), 720 by 1280 pixels is the configured 360 by 640 dp, and
        // EXACTLY specs force that size on the decor view.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }
}
