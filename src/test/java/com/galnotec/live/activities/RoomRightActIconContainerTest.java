/*
 * Builds a RoomRightActIconContainer and inspects its first child, a ViewPager, and its second, a
 * group of dots. Icons with levels 5, 11 and 5 are added, and the level-11 icon must come first.
 * The dots stay invisible while fewer than two icons remain. Removing by id shrinks both the pager
 * and the dots.
 */
package com.galnotec.live.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Room right icon carousel: icons ordered by level, a dot per icon, 5 s auto-scroll that wraps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomRightActIconContainerTest {

    /**
     * Test icon supplying the id and level that the container sorts and looks up by.
     */
    static class Icon extends View implements RoomRightActIconContainer.Child {
        final String id;
        final int level;

        Icon(Context c, String id, int level) {
            super(c);
            this.id = id;
            this.level = level;
        }

        public String getUniqueId() { return id; }
        public int getLevel() { return level; }
    }

    @Test
    public void ordersByLevelScrollsEveryFiveSecondsAndRemovesById() {
        Context c = RuntimeEnvironment.getApplication();
        RoomRightActIconContainer box = new RoomRightActIconContainer(c);
        ViewPager pager = (ViewPager) box.getChildAt(0);
        ViewGroup dots = (ViewGroup) box.getChildAt(1);

        Icon pig = new Icon(c, "pig", 5);
        box.addChild(pig);
        // With a single icon no dots are shown; INVISIBLE keeps their space in the layout.
        assertEquals(View.INVISIBLE, dots.getVisibility());
        Icon bag = new Icon(c, "bag", 11);
        Icon red = new Icon(c, "red", 5);
        box.addChild(bag);
        box.addChild(red);

        assertEquals(3, pager.getAdapter().getCount());
        // Level 11 comes before both level-5 icons, so higher levels go first.
        assertSame(bag, pager.getAdapter().instantiateItem(pager, 0));
        pager.getAdapter().destroyItem(pager, 0, bag);
        assertSame(pig, box.findChildById("pig"));
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());

        // ticks: 0 -> 1 -> 2 -> back to 0
        int[] pages = new int[3];
        // Each loop advances the clock by one 5-second period and records the page reached after
        // that tick.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            pages[i] = pager.getCurrentItem();
        }
        assertEquals("[1, 2, 0]", java.util.Arrays.toString(pages));

        box.removeChildById("bag");
        // Removing an unknown id changes nothing, as the counts below show.
        box.removeChildById("none");
        assertNull(box.findChildById("bag"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        box.removeChildById("red");
        assertEquals(View.INVISIBLE, dots.getVisibility());
        // Four periods pass with a single icon left, and the pager still shows page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertEquals(0, pager.getCurrentItem());
    }
}
