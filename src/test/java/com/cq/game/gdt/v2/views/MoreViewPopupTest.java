/*
 * Builds the More popup under Robolectric, with the shared GameConfig.INSTANCE music switch set
 * before each construction. The music button's selected state is expected to follow that switch.
 * Taps on the first popup are expected to reach the listener passed in, in tap order.
 */
package com.cq.game.gdt.v2.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cq.game.gdt.v2.model.GameConfig;
import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Battle game More menu: the music entry follows the saved switch, every tap goes to the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MoreViewPopupTest {

    @Test
    public void musicEntryFollowsTheSavedSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> taps = new ArrayList<>();
        // The switch is read when the popup is built, so it has to be set before the constructor
        // runs.
        GameConfig.INSTANCE.setMusicOpened(false);
        MoreViewPopup popup = new MoreViewPopup(activity, v -> taps.add(v.getId()));
        View content = popup.getContentView();
        assertFalse(content.findViewById(R.id.btnMusic).isSelected());
        GameConfig.INSTANCE.setMusicOpened(true);
        // A second popup is built after turning the switch on, because the first was built with
        // the switch off.
        assertTrue(new MoreViewPopup(activity, v -> { }).getContentView().findViewById(R.id.btnMusic).isSelected());

        content.findViewById(R.id.btnTask).performClick();
        content.findViewById(R.id.btnMusic).performClick();
        // Both taps are recorded, the music one second, so tapping music also goes to the host
        // listener.
        assertEquals(2, taps.size());
        assertEquals(R.id.btnMusic, (int) taps.get(1));
    }
}
