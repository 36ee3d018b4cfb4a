/*
 * Measures a WboWarpLayout holding one flexible child and one fixed child, in an exact space 300
 * wide and 40 tall, and checks the widths each child gets.
 */
package com.galnotec.live.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One row: the flexible child gets what the fixed-size children leave of the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WboWarpLayoutTest {

    @Test
    public void shrinksTheFlexibleChildOnTheFirstMeasure() {
        WboWarpLayout row = new WboWarpLayout(RuntimeEnvironment.getApplication(), null);
        WboWarpLayout.LayoutParams flexible = new WboWarpLayout.LayoutParams(new ViewGroup.LayoutParams(200, 40));
        flexible.keepSelfSize = false;
        View name = new View(RuntimeEnvironment.getApplication());
        row.addView(name, flexible);
        View badge = new View(RuntimeEnvironment.getApplication());
        row.addView(badge, new WboWarpLayout.LayoutParams(new ViewGroup.LayoutParams(220, 40)));
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Worked numbers: the row is 300 wide and the badge keeps its 220, which leaves 80. The
        // name is therefore cut from the 200 it asked for down to 80, on the first measure pass.
        assertEquals(80, name.getMeasuredWidth());
        assertEquals(220, badge.getMeasuredWidth());
    }
}
