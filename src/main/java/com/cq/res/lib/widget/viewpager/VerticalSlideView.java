/*
 * A vertical pager whose paging can be switched off and which reports when a page settles into
 * place or slides away. With scrolling disabled, touch events are neither intercepted nor used for
 * paging, but they are still consumed. setOnSlideChangerListener installs two things. One is an
 * internal page-change listener that records currentPage and forwards every event to
 * pageChangeListener. The other is a page transformer that matches each page's view id against
 * currentPage to call onPageLeave and onPageEnter.
 */
package com.cq.res.lib.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class VerticalSlideView extends VerticalViewPager {


    public interface OnSlideChangerListener {
        boolean isPageSelected(int position);

        void onPageLeave(ViewGroup pageRoot);

        void onPageEnter(ViewGroup pageRoot, int position);
    }

    public OnSlideChangerListener slideListener;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public int currentPage;
    public boolean scrollEnabled = true;

    public VerticalSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scrollEnabled || super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }


    /**
     * Only stores the listener; it receives events only after setOnSlideChangerListener has
     * installed the forwarding listener.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnSlideChangerListener(OnSlideChangerListener listener) {
        this.slideListener = listener;
        super.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled gives the index of the first visible page, so during a drag from
                // page 2 toward 3 currentPage stays 2 until the scroll settles on 3.
                currentPage = position;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }
        });
        super.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {

                // Position 0 means the page sits exactly in place, and negative values put it
                // before the current page. The leave check can fire on every transform call while
                // such a page moves, not just once.
                if (page instanceof ViewGroup) {
                    ViewGroup pageRoot = (ViewGroup) page;
                    // pages are matched by their view id against the last scrolled position
                    if (position < 0 && pageRoot.getId() != currentPage) {
                        if (slideListener != null) {
                            slideListener.onPageLeave(pageRoot);
                        }
                    }

                    // Enter fires only when the page whose id equals currentPage is exactly in
                    // place and the listener does not yet count it as selected. A listener that
                    // records the page, like SimpleSliderListener, therefore sees one call per
                    // newly settled page.
                    if (pageRoot.getId() == currentPage && position == 0 && slideListener != null && !slideListener.isPageSelected(currentPage)) {
                        slideListener.onPageEnter(pageRoot, currentPage);
                    }
                }

            }
        });
    }


    public static class SimpleSliderListener implements OnSlideChangerListener {

        /**
         * Starts at -1 so the first settled page, even index 0, counts as not yet selected.
         */
        public int selectedPage = -1;

        @Override
        public boolean isPageSelected(int position) {
            return selectedPage == position;
        }

        @Override
        public void onPageLeave(ViewGroup pageRoot) {

        }

        @Override
        public void onPageEnter(ViewGroup pageRoot, int position) {
            this.selectedPage = position;
        }

    }

    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }
}
