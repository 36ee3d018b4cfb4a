/* Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller), which no registry serves:
 * a vertical layout of children, each measured at its full height, that the user scrolls as one
 * column by dragging. */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Unlike the library's layout, which scrolls its own offset and the content of scrollable children
 * as one motion and flings, this stub measures each child at full height and only drags its own
 * scroll offset, with no fling and no nested scrolling.
 */
public class ConsecutiveScrollerLayout extends LinearLayout {
    private final int mTouchSlop;
    private float mLastY;
    private boolean mDragging;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get all the height they ask for; this view then takes the height it is given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int contentHeight = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), resolveSize(contentHeight, heightMeasureSpec));
    }

    private int getScrollRange() {
        int content = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            content += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        return Math.max(0, content - getHeight());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < getScrollRange();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, getScrollRange())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mLastY) > mTouchSlop && getScrollRange() > 0) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (mLastY - event.getY()));
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
