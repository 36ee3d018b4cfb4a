/*
 * Verifies the store count picker. With a max of three, the count starts at one with reduce
 * disabled; two plus taps reach three and disable plus, and taps past the end change nothing.
 * Every change reports the new count to the listener. A max of one disables both buttons, and a
 * max of zero drops the count to zero.
 */
package com.cq.business.treasure2.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cq.business.treasure2.R;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Count picker of the store: counts run 1..max, the -/+ buttons stop at the ends, one item allows no change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Tre2SeekBarLayoutTest {

    @Test
    public void countsStayInRange() {
        Tre2SeekBarLayout bar = new Tre2SeekBarLayout(Robolectric.buildActivity(Activity.class).setup().get(), null);
        List<Integer> reported = new ArrayList<>();
        bar.setOnProgressChangeListener(reported::add);
        View reduce = bar.findViewById(R.id.mReduceIv);
        View plus = bar.findViewById(R.id.mPlusIv);

        bar.setMaxCount(3);
        assertEquals(1, bar.getProgress());
        assertEquals("1", ((TextView) bar.findViewById(R.id.mReduceTv)).getText().toString());
        assertEquals("3", ((TextView) bar.findViewById(R.id.mPlusTv)).getText().toString());
        assertFalse(reduce.isEnabled());
        plus.performClick();
        plus.performClick();
        assertEquals(3, bar.getProgress());
        assertFalse(plus.isEnabled());
        assertTrue(reduce.isEnabled());
        // Plus is disabled at three, so this tap leaves the count there. The reduce tap then
        // brings it to 2, which must be the last value reported.
        plus.performClick();
        reduce.performClick();
        assertEquals(2, bar.getProgress());
        assertEquals(Integer.valueOf(2), reported.get(reported.size() - 1));

        bar.setMaxCount(1);
        assertEquals(1, bar.getProgress());
        assertFalse(reduce.isEnabled());
        assertFalse(plus.isEnabled());

        // With a max of zero the count goes to 0 instead of staying at the minimum of one, and the
        // left label shows it.
        bar.setMaxCount(0);
        assertEquals(0, bar.getProgress());
        assertEquals("0", ((TextView) bar.findViewById(R.id.mReduceTv)).getText().toString());
    }
}
