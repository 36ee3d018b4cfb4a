/*
 * Shows one child View per page in a horizontal LinearLayout and marks the current page by
 * swapping that dot's background between a selected and an unselected drawable, each optionally
 * tinted. The constructor reads XML attributes into a Config and applies sizes, margins, drawables
 * and gravity. Binding a ViewPager or ViewPager2 rebuilds the dots from the adapter's count and
 * registers a listener that calls selectIndicator on each page change. A RecyclerView can drive it
 * through scrollListener and snapHelper. currentPosition records which dot is lit, with -1 meaning
 * none.
 */
package com.cq.library.utils.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.cq.lib.widgets.R;

/**
 * A page indicator which displays the current page as small circles.
 */
public class BaseCircleIndicator extends LinearLayout {

    /**
     * Sizes in pixels; they stay -1 until applyConfig replaces them.
     */
    public int spacing = -1;
    public int itemWidth = -1;
    public int itemHeight = -1;
    /**
     * Index of the dot currently shown as selected, or -1 when none is.
     */
    public int currentPosition = -1;

    public int unselectedRes;
    public int selectedRes;
    public ColorStateList unselectedTint;
    public ColorStateList selectedTint;

    public ViewPager viewPager;
    public ViewPager2 viewPager2;
    /**
     * Read by findSnapPosition to find the snapped child.
     */
    public SnapHelper snapHelper;

    public BaseCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressWarnings("SameParameterValue")
    public void addIndicator(int orientation) {
        // Each dot is a bare View whose look comes only from setIndicatorBackground.
        View indicator = new View(getContext());
        LinearLayout.LayoutParams params = generateDefaultLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        if (orientation == HORIZONTAL) {
            // Both sides get the margin, so neighbouring dots sit 2*spacing apart. With spacing
            // 22px the gap is 44px, and each end has 22px.
            params.leftMargin = params.rightMargin = spacing;
        } else {
            params.topMargin = params.bottomMargin = spacing;
        }
        addView(indicator, params);
    }

    public void selectIndicator(int position) {
        // Skips redundant work when the page has not changed, which also makes repeated
        // onPageSelected calls during binding harmless.
        if (currentPosition == position) {
            return;
        }

        //unselect the pre
        if (currentPosition >= 0) {
            // getChildAt returns null for an index past the last child, so a stale position left
            // after the count shrank is skipped.
            View preIndicator = getChildAt(currentPosition);
            if (null != preIndicator) {
                setIndicatorBackground(preIndicator, unselectedRes, unselectedTint);
            }
        }

        //select the cur
        View curIndicator = getChildAt(position);
        if (null != curIndicator) {
            setIndicatorBackground(curIndicator, selectedRes, selectedTint);
        }

        //sync the pos
        currentPosition = position;
    }

    public final void setIndicatorBackground(View view, int resId, ColorStateList colorStateList) {
        if (colorStateList != null) {
            // mutate gives this view its own drawable state, so tinting does not change other
            // users of the same resource; wrap makes setTintList work through DrawableCompat on
            // every API level.
            Drawable d = ContextCompat.getDrawable(getContext(), resId).mutate();
            d = DrawableCompat.wrap(d);
            DrawableCompat.setTintList(d, colorStateList);
            ViewCompat.setBackground(view, d);
        } else {
            // Without a tint the resource is used as it is.
            view.setBackgroundResource(resId);
        }
    }

    public void setIndicators(int itemCount, int currentPosition) {
        int childCount = getChildCount();
        // Reuses existing dots. For example, 5 children and itemCount 3 removes the last 2, while
        // 2 children and itemCount 4 adds 2.
        if (itemCount < childCount) {
            removeViews(itemCount, childCount - itemCount);
        } else if (itemCount > childCount) {
            final int orientation = getOrientation();
            int addCount = itemCount - childCount;
            for (int i = 0; i < addCount; i++) {
                addIndicator(orientation);
            }
        }

        // Every dot is repainted, so any earlier selection is cleared. A currentPosition outside
        // 0..itemCount-1 leaves all dots unselected but is still stored.
        int i = 0;
        while (i < itemCount) {
            final View indicator = getChildAt(i);
            if (currentPosition == i) {
                setIndicatorBackground(indicator, selectedRes, selectedTint);
            } else {
                setIndicatorBackground(indicator, unselectedRes, unselectedTint);
            }
            ++i;
        }
        this.currentPosition = currentPosition;
    }

    public final void setIndicatorsFromVp2() {
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        // A missing adapter counts as zero pages, which removes all dots.
        int itemCount = adapter == null ? 0 : adapter.getItemCount();

        setIndicators(itemCount, viewPager2.getCurrentItem());
    }

    public final void setIndicatorsFromVp() {
        PagerAdapter adapter = viewPager.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getCount();

        setIndicators(itemCount, viewPager.getCurrentItem());
    }

    public int findSnapPosition(RecyclerView.LayoutManager layoutManager) {
        // Returns NO_POSITION when there is no layout manager or no snapped child, and
        // scrollListener treats that as nothing to select.
        if (null == layoutManager)
            return RecyclerView.NO_POSITION;
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null)
            return RecyclerView.NO_POSITION;
        return layoutManager.getPosition(snapView);
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        // Detach from the old pager first so it stops moving these dots.
        if (null != this.viewPager) this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        // A null pager, or one without an adapter, leaves the existing dots untouched and
        // registers no listener.
        if (null == viewPager || viewPager.getAdapter() == null) {
            return;
        }

        currentPosition = -1;
        setIndicatorsFromVp();

        // Plain paging: each position maps one to one to a dot.
        this.infinite = false;
        this.realCount = -1;

        // Removing before adding keeps the listener from being registered twice when the same
        // pager is set again.
        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(this.viewPager.getCurrentItem()); //notified a page selected for init state
    }

    public void setViewPager2(@Nullable ViewPager2 viewPager2) {
        if (null != this.viewPager2) this.viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        this.viewPager2 = viewPager2;
        if (null == viewPager2 || viewPager2.getAdapter() == null) {
            return;
        }

        currentPosition = -1;
        setIndicatorsFromVp2();

        this.viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        this.viewPager2.registerOnPageChangeCallback(pageChangeCallback);
        // Called by hand so the dots match the pager's current page right after binding.
        pageChangeCallback.onPageSelected(this.viewPager2.getCurrentItem());
    }

    public void applyConfig(Config config) {
        // The default size is 8dp rounded to pixels; for example, density 2.75 gives
        // (int)(22+0.5)=22.
        final float DENSITY = getResources().getDisplayMetrics().density;
        int defWidth = (int) (8f * DENSITY + 0.5f);

        itemWidth = config.width < 0 ? defWidth : config.width;
        itemHeight = config.height < 0 ? defWidth : config.height;
        spacing = config.margin < 0 ? defWidth : config.margin;
        selectedRes = config.drawable == 0 ? R.drawable.indicator_black_radius : config.drawable;
        // Both drawables fall back to their defaults only when drawable is 0; otherwise unselectedDrawable is used for
        // unselected dots.
        unselectedRes = config.drawable == 0 ? R.drawable.indicator_white_radius : config.unselectedDrawable;

        setOrientation(HORIZONTAL);
        setGravity(config.gravity < 0 ? Gravity.CENTER : config.gravity);
    }

    public final Config readConfig(Context context, AttributeSet attrs) {
        Config config = new Config();
        // Without XML attributes, the Config field defaults are used.
        if (null == attrs) {
            return config;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseCircleIndicator);
        // Missing dimensions read as -1 so that applyConfig substitutes its default, and missing
        // drawables fall back to the Config defaults.
        config.width = typedArray.getDimensionPixelSize(
                R.styleable.BaseCircleIndicator_ci_width, -1);
        config.height = typedArray.getDimensionPixelSize(
                R.styleable.BaseCircleIndicator_ci_height, -1);
        config.margin = typedArray.getDimensionPixelSize(
                R.styleable.BaseCircleIndicator_ci_margin, -1);
        config.drawable = typedArray.getResourceId(
                R.styleable.BaseCircleIndicator_ci_drawable, R.drawable.indicator_black_radius);
        config.unselectedDrawable = typedArray.getResourceId(
                R.styleable.BaseCircleIndicator_ci_drawable_unselected, config.unselectedDrawable);
        config.gravity = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_gravity, -1);
        // recycle returns the TypedArray to the framework, so it must not be read after this.
        typedArray.recycle();

        return config;
    }

    public final void init(Context context, AttributeSet attrs) {
        applyConfig(readConfig(context, attrs));
        // In the layout editor, shows three sample dots with the middle one selected.
        if (isInEditMode()) {
            setIndicators(3, 1);
        }
    }

    /**
     * Number of distinct pages when a looping pager reports many more positions; -1 when not
     * looping.
     */
    public int realCount = -1;
    public boolean infinite;

    public void setInfiniteViewPager(
            ViewPager viewPager, int realCount, int infiniteCount) {
        if (null != this.viewPager) this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        if (null == viewPager || viewPager.getAdapter() == null) {
            return;
        }

        currentPosition = -1;
        setIndicators(realCount, infiniteCount);

        this.infinite = true;
        this.realCount = realCount;

        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        // Pager positions fold onto dots by remainder, so realCount 4 and item 10 light dot 2.
        pageChangeListener.onPageSelected(this.viewPager.getCurrentItem() % realCount);
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Ignores selections while the pager has no pages.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            if (infinite) {
                selectIndicator(position % realCount);
            } else {
                selectIndicator(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Repeated reports of the lit page are ignored, as are reports while the adapter is
            // missing or empty.
            if (position != currentPosition && viewPager2.getAdapter() != null && viewPager2.getAdapter().getItemCount() > 0) {
                selectIndicator(position);
            }
        }
    };

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll step and lights the dot for the snapped child's adapter
            // position. It takes effect only once the caller adds this listener to a RecyclerView
            // and sets snapHelper.
            int position = findSnapPosition(recyclerView.getLayoutManager());
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectIndicator(position);
        }
    };

    /*****************************************/
    public static class Config {
        /**
         * Negative width, height or margin mean "use the 8dp default" in applyConfig.
         */
        public int width = -1;
        public int height = -1;
        public int margin = -1;
        public int drawable = R.drawable.indicator_black_radius;
        public int unselectedDrawable = R.drawable.indicator_white_radius;
        /**
         * gravity below 0 also falls back to Gravity.CENTER in applyConfig.
         */
        public int gravity = Gravity.CENTER;

        public static class Builder {
        }
    }
}
