/*
 * Binds BaseCircleIndicator to ViewPagers from the pager helper and reads its currentPosition as
 * pages change. A plain pager gets one dot per page, and the position follows the page. For a
 * looping pager the indicator is given the real count and the adapter count, and maps the large
 * adapter position onto a real page. Rebinding to a new pager detaches the old one, so its page
 * changes no longer move the dots.
 */
package com.cq.library.utils.indicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dot indicator on a pager: one dot a page following the page shown, and a looping pager mapped onto its real pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaseCircleIndicatorTest {

    /**
     * An adapter of count empty views; instantiateItem adds each view to the container and returns
     * it as the key, so isViewFromObject compares by identity.
     */
    private static ViewPager pager(Activity activity, int count) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return count; }
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
            @NonNull public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View v = new View(activity);
                container.addView(v);
                return v;
            }
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { container.removeView((View) object); }
        });
        return pager;
    }

    @Test
    public void dotsFollowThePagerAndALoopingPagerShowsItsRealPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseCircleIndicator indicator = new BaseCircleIndicator(activity, null);
        ViewPager pager = pager(activity, 3);
        indicator.setViewPager(pager);
        assertEquals(3, indicator.getChildCount());
        // Starts at page 0; setCurrentItem(2) is reflected without idling the looper.
        assertEquals(0, indicator.currentPosition);
        pager.setCurrentItem(2);
        assertEquals(2, indicator.currentPosition);

        ViewPager looping = pager(activity, 1000);
        looping.setCurrentItem(301);
        // With 3 real pages and 1000 adapter pages, item 301 maps to 1 and item 305 to 2, both
        // consistent with the position taken modulo 3 (301 % 3 = 1, 305 % 3 = 2).
        indicator.setInfiniteViewPager(looping, 3, 1000);
        // The dots are rebuilt for the real count of 3, not for the adapter's 1000.
        assertEquals(3, indicator.getChildCount());
        assertEquals(1, indicator.currentPosition);
        looping.setCurrentItem(305);
        assertEquals(2, indicator.currentPosition);
    }

    @Test
    public void aPagerBoundBeforeNoLongerMovesTheDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseCircleIndicator indicator = new BaseCircleIndicator(activity, null);
        ViewPager first = pager(activity, 3);
        indicator.setViewPager(first);
        indicator.setViewPager(pager(activity, 4));
        first.setCurrentItem(2);
        // The first pager moving to page 2 leaves the position at 0, as set by the second binding.
        assertEquals(0, indicator.currentPosition);
    }
}
