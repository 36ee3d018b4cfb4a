/*
 * Builds a tab strip for a ViewPager. Every page but the last gets a tab inside a horizontally
 * scrolling container, and the last page is shown by a fixed bag tab at the right end.
 * bindViewPager links both directions: a page selection checks the matching tab, and an adapter
 * data change rebuilds the tabs through populateTabs. Checking a tab runs the shared child
 * listener, which unchecks the previous tab silently, records currentTab, scrolls the strip and
 * notifies OnCheckedListener.
 */
package com.galnotec.live.gift2.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.ViewPagerExtKt;
import com.rensano.android.activity.R;

import java.util.Objects;

import kotlin.Unit;

public class TabLayout extends LinearLayout {
    /**
     * One instance is shared by every container tab and by the bag tab, so all of them feed the
     * same single-selection logic.
     */
    public final TabView.OnCheckedChangeListener childCheckListener = new ChildOnCheckedChangeListener();
    /**
     * The tab checked last, either a container tab or bagTab; it is null until the first check.
     */
    public TabView currentTab;
    public HorizontalScrollView scrollView;
    public LinearLayout tabContainer;
    public TabView bagTab;
    public OnCheckedListener checkedListener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        initViews();
    }

    public TabView getBagTab() {
        return bagTab;
    }

    /**
     * Call this after the pager's adapter is set. With no adapter, no data observer is registered,
     * so the tabs are not rebuilt on data changes.
     */
    public void bindViewPager(ViewPager viewPager) {
        ViewPagerExtKt.addOnPageSelectedListener(viewPager, this::onPageSelected);

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateTabs(adapter);
                }
            });
        }
    }

    /**
     * Maps a page index to its tab and checks it, which fires the shared listener. For example,
     * with four container tabs, position 4 checks the bag tab, positions 0 to 3 check container
     * children, and position 5 finds no child and does nothing. It returns null in place of Unit
     * for the Kotlin callback type.
     */
    public Unit onPageSelected(int position) {
        if (position == tabContainer.getChildCount()) {
            bagTab.setChecked(true);
        } else {
            TabView tab = (TabView) tabContainer.getChildAt(position);
            if (tab != null) {
                tab.setChecked(true);
            }
        }
        return null;
    }

    /**
     * Rebuilds the tab labels from the adapter while keeping the selection on the tab whose label
     * matches the previous current tab, falling back to position 0. Existing children are reused,
     * and only the surplus ones are removed.
     */
    public final void populateTabs(PagerAdapter adapter) {
        int count = adapter.getCount();
        // With no current tab, a fixed placeholder label is compared instead.
        String curLabel = currentTab == null ? "|" : currentTab.getLabel();
        int selectedPosition = 0;

        // every page except the last one gets a tab in the scrollable container
        for (int i = 0; i < count - 1; i++) {
            TabView tab = (TabView) tabContainer.getChildAt(i);
            if (tab == null) {
                tab = new TabView(getContext());
                tab.setCheckedStyle();
                tabContainer.addView(tab, -2, -1);
            }

            // The id doubles as the page index that getPosition reads back.
            tab.setId(i);
            tab.setPointVisibility(false);
            CharSequence label = adapter.getPageTitle(i);
            tab.setText(label);

            // If titles repeat, the later index wins because each match overwrites the earlier
            // one.
            if (Objects.equals(curLabel, label)) {
                selectedPosition = i;
            }
        }
        // Removes children past the last page tab, walking backwards so the indices stay valid.
        // With count 5, children 0 to 3 stay, and a container of six loses child 5 and then child
        // 4. With count 0 the bound is 0, so every child is removed.
        for (int i = tabContainer.getChildCount() - 1; i >= Math.max(count - 1, 0); i--) {
            tabContainer.removeViewAt(i);
        }
        // With zero pages, the bag tab keeps its old text and id.
        if (count > 0) {
            CharSequence lastLabel = adapter.getPageTitle(count - 1);
            bagTab.setText(lastLabel);
            bagTab.setId(count - 1);
            bagTab.setPointVisibility(false);

            if (Objects.equals(curLabel, lastLabel)) {
                selectedPosition = count - 1;
            }
        }
        // Rechecking a tab that is already checked changes nothing. With zero pages, position 0
        // equals the empty container's child count, so the bag tab is checked.
        onPageSelected(selectedPosition);
    }

    /**
     * Runs once from the constructor. The scroll view takes the remaining width through weight 1,
     * and the bag tab sits after it at its content width.
     */
    public final void initViews() {
        tabContainer = new LinearLayout(getContext()) {
            // Tabs receive the shared listener when they join the container and lose it when
            // removed, so detached tabs stop reporting checks.
            @Override
            public void onViewAdded(View child) {
                if (child instanceof TabView) {
                    ((TabView) child).setOnCheckedChangeListener(childCheckListener);
                }
            }

            @Override
            public void onViewRemoved(View child) {
                super.onViewRemoved(child);

                if (child instanceof TabView) {
                    ((TabView) child).setOnCheckedChangeListener(null);
                }
            }
        };
        tabContainer.setOrientation(HORIZONTAL);

        scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(tabContainer, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(scrollView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        bagTab = new TabView(getContext());
        // The bag tab uses the second underline drawable and text color list instead of the style
        // the container tabs use.
        bagTab.setUncheckedStyle();
        bagTab.setOnCheckedChangeListener(childCheckListener);
        addView(bagTab, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public boolean isBagPosition(int position) {
        return position == tabContainer.getChildCount();
    }

    public boolean isBagSelected() {
        return currentTab == bagTab;
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    public interface OnCheckedListener {
        void onTabSelected(TabView tabView);
    }

    /**
     * Reacts only when a tab becomes checked and is not already current. The previous tab is
     * unchecked with fromUser false, so this listener is not entered again.
     */
    public class ChildOnCheckedChangeListener implements TabView.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(TabView tab) {
            if (!tab.isChecked()) {
                return;
            }

            if (currentTab == tab) {
                return;
            }

            if (currentTab != null) {
                currentTab.updateChecked(false, false);
            }
            currentTab = tab;
            // Target is the tab's left edge minus a third of the container width; a left of 600
            // and a width of 900 give 300.
            int scrollLeft = currentTab.getLeft() - tabContainer.getWidth() / 3;
            scrollView.smoothScrollTo(scrollLeft, getScrollY());

            if (checkedListener != null) {
                checkedListener.onTabSelected(tab);
            }
        }
    }

    /**
     * Text tab whose Checkable state feeds the checked drawable state, so its color state list and
     * underline drawable follow the selection. It can also draw an optional dot.
     */
    public static class TabView extends AppCompatTextView implements Checkable {
        public static final int[] CHECKED_STATE_SET = {
                android.R.attr.state_checked,
        };
        /**
         * These pixel sizes are computed once, from the application context, when the class loads,
         * so that context must already be set.
         */
        public static final int PADDING_LEFT = AppExtKt.dipToPx(AppExtKt.appContext, 15.0F);
        public static final int PADDING_TOP = AppExtKt.dipToPx(AppExtKt.appContext, 10.0F);
        public static final int PADDING_RIGHT = AppExtKt.dipToPx(AppExtKt.appContext, 15.0F);
        public static final int DRAWABLE_PADDING = AppExtKt.dipToPx(AppExtKt.appContext, 7.0F);
        public static final int DOT_RADIUS = AppExtKt.dipToPx(AppExtKt.appContext, 3.5F);
        public static final int DOT_CENTER_Y = AppExtKt.dipToPx(AppExtKt.appContext, 12.0F);

        public final Paint dotPaint;
        public OnCheckedChangeListener checkListener;
        public boolean checked;
        public boolean pointVisible;

        public TabView(Context context) {
            this(context, null);
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setClickable(true);
            setPadding(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, 0);
            setCompoundDrawablePadding(DRAWABLE_PADDING);
            setGravity(Gravity.BOTTOM);

            setTextSize(13f);
            getPaint().setFakeBoldText(true);

            dotPaint = new Paint();
            dotPaint.setAntiAlias(true);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        /**
         * Always passes fromUser true, so checks made in code also notify the listener; only the
         * outer class's silent uncheck passes false.
         */
        @Override
        public void setChecked(boolean checked) {
            updateChecked(checked, true);
        }

        private void updateChecked(boolean checked, boolean fromUser) {
            if (this.checked == checked) {
                return;
            }

            this.checked = checked;
            refreshDrawableState();

            if (fromUser && checkListener != null) {
                checkListener.onCheckedChanged(this);
            }
        }

        @Override
        public void toggle() {
            setChecked(!isChecked());
        }

        /**
         * Only an unchecked tab toggles, so clicking the selected tab never unchecks it.
         */
        @Override
        public boolean performClick() {
            if (!isChecked()) {
                toggle();
            }
            return super.performClick();
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // Requests one extra slot so state_checked can be merged into the array.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
            return drawableState;
        }

        public void setPointVisibility(boolean visible) {
            this.pointVisible = visible;
            invalidate();
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            // The dot is skipped when the text is empty. Its x is the midpoint of the text width
            // and the view width, so 40px of text in a 100px view puts it at 70.
            if (pointVisible && !TextUtils.isEmpty(getLabel())) {
                float textWidth = getPaint().measureText(getText().toString());
                float cx = (textWidth + getMeasuredWidth()) / 2;
                canvas.drawCircle(cx, DOT_CENTER_Y, DOT_RADIUS, dotPaint);
            }
            super.dispatchDraw(canvas);
        }

        public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
            this.checkListener = listener;
        }

        public String getLabel() {
            return getText().toString();
        }

        /**
         * Returns the id, which populateTabs sets to the page index.
         */
        public int getPosition() {
            return getId();
        }

        /**
         * Container tabs use the first underline drawable and text color list; both styles share
         * the same dot color.
         */
        public final void setCheckedStyle() {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.giftview_tab_line_icon);
            setTextColor(ContextCompat.getColorStateList(getContext(), R.color.giftview_tab_text_color));
            dotPaint.setColor(0xFFEE0000);
        }

        public final void setUncheckedStyle() {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.giftview_tab_line_icon_2);
            setTextColor(ContextCompat.getColorStateList(getContext(), R.color.giftview_tab_text_color_2));
            dotPaint.setColor(0xFFEE0000);
        }

        public interface OnCheckedChangeListener {
            void onCheckedChanged(TabView tab);
        }
    }
}
