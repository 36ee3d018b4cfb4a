/*
 * Builds one online-user row with no parent, fills it through its chained setters, and checks the
 * views each setter drives. It also checks that the medal row caps at five, that a smaller rebind
 * hides extra slots, and that reset clears the row.
 */
package com.galnotec.live.user.commonview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.medals.bean.Medal;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Shared user views: an online-user row filled through its chained setters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UserInfoOnlineItemTest {

    /**
     * Builds count medals whose image URLs differ only by index; the tests depend only on how many
     * there are.
     */
    private static List<Medal> medals(int count) {
        List<Medal> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Medal m = new Medal();
            m.setMedalImg("https://images.example/medal" + i + ".png");
            list.add(m);
        }
        return list;
    }

    private static int visibleMedals(UserInfoOnlineItem item) {
        int shown = 0;
        // A medal counts as shown only when its ImageView is VISIBLE, so hidden or GONE slots add
        // nothing.
        for (Object v : item.medalViews) if (((ImageView) v).getVisibility() == View.VISIBLE) shown++;
        return shown;
    }

    @Test
    public void showsNameIconsAndAtMostFiveMedals() {
        UserInfoOnlineItem item = new UserInfoOnlineItem(RuntimeEnvironment.getApplication(), null);
        // Passing 0 to setManagerIcon leaves the manager icon GONE, as asserted below.
        item.setNickName("小明").setGuard(true).setManagerIcon(0);
        item.setMedal(medals(7));

        assertEquals("小明", ((TextView) item.findViewById(R.id.nick)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.guard).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.manager).getVisibility());
        // Seven medals are given and five are shown.
        assertEquals(5, visibleMedals(item));

        // a later bind with fewer medals leaves no stale ones; reset hides the icons
        item.setMedal(medals(2));
        assertEquals(2, visibleMedals(item));
        item.reset();
        assertEquals(0, visibleMedals(item));
        assertEquals(View.GONE, item.findViewById(R.id.guard).getVisibility());
    }
}
