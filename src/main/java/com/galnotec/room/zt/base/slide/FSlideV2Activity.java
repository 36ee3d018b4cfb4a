/*
 * Hosts the subclass's real content inside one FrameLayout (slideRoot) that moves from page to
 * page of a vertical pager. setContentView inflates into slideRoot, and findViewById searches
 * slideRoot before the window. Each time a page is entered, slideRoot is detached from its old
 * page and added to the new one. Then onSlideSettled notifies the subclass, and swiping is
 * switched off until enableScroll, enableScrollDelayed or a normal slide state turns it back on.
 * Slide-state callbacks from RoomSlideModel arrive off the UI thread and are applied on it.
 */
package com.galnotec.room.zt.base.slide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.cq.res.lib.widget.viewpager.VerticalSlideView;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.room.zt.base.slide.model.RoomSlideModel;
import com.galnotec.room.zt.base.slide.view.SwitchRoomView;
import com.rensano.android.activity.R;

public abstract class FSlideV2Activity extends Xiu8Activity implements RoomSlideModel.RoomSlideChangerListener {

    public VerticalSlideView slideView;
    public FrameLayout slideRoot;

    public RoomSlideModel roomModel;

    public static FrameLayout getSlideRoot(FSlideV2Activity activity) {
        return activity.slideRoot;
    }

    public static VerticalSlideView getSlideView(FSlideV2Activity activity) {
        return activity.slideView;
    }

    public final int getCurrentItem() {
        return slideView.getCurrentItem();
    }

    /**
     * Reports only the pager's own scroll flag, so it is true exactly when setScroll(true) was the
     * last call.
     */
    public boolean canScroll() {
        if (!slideView.isScrollEnabled()) return false;
        return true;
    }

    /**
     * Only the two SlideType values change anything; any other state leaves the scroll flag as it
     * is.
     */
    public final void applySlideState(int state) {
        if (state == RoomSlideModel.SlideType.close) {
            slideView.setScroll(false);
        } else if (state == RoomSlideModel.SlideType.normal) {
            slideView.setScroll(true);
        }
    }

    public final void enableScroll() {
        slideView.setScroll(true);
    }

    public void enableScrollDelayed() {
        // Re-enables swiping 800 ms later on the pager's UI thread.
        slideView.postDelayed(this::enableScroll, 800);
    }

    @Override
    public void onSlideStateChanged(int state) {
        // RoomSlideModel calls this from its work-thread handler, so the pager update is moved
        // onto the UI thread.
        runOnUiThread(() -> applySlideState(state));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // slideRoot is still null during the early part of onCreate, so those lookups fall through
        // to the window content.
        if (slideRoot != null) {
            View view = slideRoot.findViewById(id);
            if (view != null) return (T) view;
        }
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the super version because this class overrides setContentView to inflate into
        // slideRoot, while the pager layout must become the window content.
        super.setContentView(R.layout.activity_slide_room);

        roomModel = new RoomSlideModel();
        // attachListener posts to the model's work thread, so the listener is registered
        // asynchronously.
        roomModel.attachListener(this);

        // slideRoot is not created yet, so this finds the pager in the window layout.
        slideView = findViewById(R.id.mVerticalViewPager);
        slideView.setOverScrollMode(View.OVER_SCROLL_NEVER);//不需要过度滚动效果

        // Must exist before subclasses call setContentView after super.onCreate, because their
        // layout is inflated into it.
        slideRoot = new FrameLayout(this);

        SlideAdapter slideAdapter = new SlideAdapter();
        slideView.setAdapter(slideAdapter);

        slideView.setOnSlideChangerListener(new VerticalSlideView.SimpleSliderListener() {
            @Override
            public void onPageEnter(ViewGroup pageContainerRoot, int position) {
                super.onPageEnter(pageContainerRoot, position);

                // Skips reattaching content while the activity is finishing.
                if (isFinishing()) return;

                // A view can have only one parent, and addView throws if slideRoot is still
                // attached to the page it came from.
                ViewParent parent = slideRoot.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(slideRoot);
                }

                pageContainerRoot.addView(slideRoot);

                onSlideSettled(position);

                // Locks swiping after every settle; it stays locked until enableScroll or a normal
                // slide state unlocks it.
                slideView.setScroll(false);
            }
        });

        slideView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Page whose gravity was last set during the current drag; onPageSelected resets it to
            // 0.
            public int slideScrolledPage = 0;

            // Currently selected page index, updated in onPageSelected.
            public int slidePage;

            // Finds the page by the Integer tag SlideAdapter puts on its SwitchRoomView, which is
            // the page position.
            public final void applyGravity(int position, int gravity) {
                View root = slideView.findViewWithTag(position);
                if (root instanceof SwitchRoomView) {
                    SwitchRoomView roomView = (SwitchRoomView) root;
                    roomView.setGravity(gravity);
                    slideScrolledPage = position;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager rests exactly on a page, so no incoming page
                // needs aligning.
                if (positionOffset == 0) return;
                if (slideScrolledPage == position) {
                    //该页已设置过方向
                    return;
                }
                // ViewPager reports the upper visible page as position. If slidePage is
                // 1073741820, dragging back gives 1073741819 and that page gets BOTTOM gravity.
                // Dragging forward gives 1073741820, so page 1073741821 gets TOP.
                if (position < slidePage) {
                    applyGravity(position, Gravity.BOTTOM);
                } else if (position == slidePage) {
                    applyGravity(position + 1, Gravity.TOP);
                } else {
                    applyGravity(position, Gravity.TOP);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                slidePage = position;
                // Clears the marker so the first drag after a selection always applies gravity.
                slideScrolledPage = 0;
            }
        });

        // Close to half of Integer.MAX_VALUE, the adapter's page count, so there is room to swipe
        // both ways; RoomSlideModel.initRoom starts from the same value.
        int position = 1073741820;
        slideView.setCurrentItem(position, false);
        slideView.setScroll(false);
    }


    /**
     * Called on the UI thread after slideRoot is attached to the page at position and before
     * swiping is locked.
     */
    public abstract void onSlideSettled(int position);

    @Override
    public void setContentView(int layoutResID) {
        // Attaches the inflated layout under slideRoot, so the content travels with the current
        // page; it needs slideRoot to be non-null, which holds only after
        // FSlideV2Activity.onCreate.
        View.inflate(this, layoutResID, slideRoot);
    }

}
