/* Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller), which no registry serves:
 * a frame holding one ViewPager2 (ViewPager2 itself can't be extended), for use inside a
 * ConsecutiveScrollerLayout. */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Unlike the library's class, this frame does not hand its current page to the scrolling layout,
 * so the page's content never scrolls together with the layout.
 */
public class ConsecutiveViewPager2 extends FrameLayout {
    private final ViewPager2 mViewPager2;

    public ConsecutiveViewPager2(Context context) {
        this(context, null);
    }

    public ConsecutiveViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager2 = new ViewPager2(context);
        addView(mViewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager2 getViewPager2() {
        return mViewPager2;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mViewPager2.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return mViewPager2.getAdapter();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager2.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return mViewPager2.getCurrentItem();
    }
}
