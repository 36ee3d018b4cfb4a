/*
 * Bottom-anchored container that stacks, from the bottom edge up, an options bar, a thin divider
 * and a talk publishing strip, and shifts the whole stack upward while the soft keyboard is open.
 * onMeasure gives each child a fixed height, and onLayout places each child against the bottom
 * edge in that order. While the view is attached, a global-layout listener compares the window's
 * visible frame with this view's height to decide whether the keyboard is showing. The keyboard
 * response scrolls this view's content instead of laying the children out again, so their layout
 * positions stay the same.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.bundle.talk.view.TalkPublishView;

public class BottomControlView extends ViewGroup implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "BottomControlView";
    /**
     * Child heights in pixels, converted from dp once per instance; the divider's 2 px height is
     * set directly in onMeasure.
     */
    private final int OptionsLayoutHeight = DensityUtil.dp2px(45f);
    private final int talkPublishHeight = DensityUtil.dp2px(35f);
    private OptionsLayout mOptionsLayout;

    private View mTopDivider;
    private TalkPublishView talkPublishView;


    public BottomControlView(Context context) {
        this(context, null);
    }

    public BottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        talkPublishView = new TalkPublishView(getContext());

        mOptionsLayout = new OptionsLayout(getContext());
        mOptionsLayout.setBackgroundColor(Color.WHITE);
        mTopDivider = new View(getContext());
        mTopDivider.setBackgroundColor(0XFFD8D9DF);
        // Adding order only sets drawing order, so the divider draws last; every position comes
        // from onLayout.
        addView(talkPublishView);
        addView(mOptionsLayout);
        addView(mTopDivider);
    }


    private void onKeyboardHide() {
        scrollTo(0, 0);
    }

    /**
     * Scrolling by the keyboard height moves every child up by that amount, so the bottom-anchored
     * stack sits just above the keyboard; onKeyboardHide scrolls back to 0.
     */
    private void onKeyboardShow(int keyboardHeight) {
        scrollTo(0, keyboardHeight);
    }

    public OptionsLayout getOptionsLayout() {
        return mOptionsLayout;
    }

    /**
     * Last visible bottom seen by onGlobalLayout, which fires often; a callback is skipped when
     * this value has not moved. It starts at -1 so the first measurement is taken as a change.
     */
    private int mLastVisibleRectBottom = -1;

    public void hideTalkView() {
        talkPublishView.setVisibility(View.GONE);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the view tree stops calling
        // back into a detached view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleRect = new Rect();
        getWindowVisibleDisplayFrame(visibleRect);
        // The frame is in screen coordinates; its bottom is taken relative to this view's top.
        int[] location = new int[2];
        getLocationOnScreen(location);
        int visibleRectBottom = visibleRect.bottom - location[1];

        if (visibleRectBottom == mLastVisibleRectBottom)
            return;
        mLastVisibleRectBottom = visibleRectBottom;

        int parentHeight = getMeasuredHeight();
        // The keyboard counts as shown when less than three quarters of this view's height is
        // visible. For example, with a height of 1600 the threshold is 1200, so a visible bottom
        // of 1000 scrolls up by 600 and a bottom of 1400 scrolls back to 0. The division by 4 is
        // an integer division done before multiplying.
        if (visibleRectBottom < parentHeight / 4 * 3) { // Keyboard show
            onKeyboardShow(parentHeight - visibleRectBottom);
        } else { // Hide
            onKeyboardHide();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentHeight = getMeasuredHeight();
        int optionsLayoutHeight = mOptionsLayout.getMeasuredHeight();
        int topDividerHeight = mTopDivider.getMeasuredHeight();
        int talkPublishHeight = talkPublishView.getMeasuredHeight();
        Log.e(TAG, "onLayout: " + talkPublishHeight);
        mOptionsLayout.layout(0, parentHeight - optionsLayoutHeight, mOptionsLayout.getMeasuredWidth(), parentHeight);
        // The divider sits directly on top of the options bar; every child starts at the left edge
        // and takes its measured width.
        mTopDivider.layout(0, parentHeight - optionsLayoutHeight - mTopDivider.getMeasuredHeight(), mTopDivider.getMeasuredWidth(),
                parentHeight - optionsLayoutHeight);
        // The talk strip sits above both the options bar and the divider. When it is GONE it is
        // still measured and laid out here, but it is not drawn, which leaves empty space above
        // the divider.
        talkPublishView.layout(0, parentHeight - talkPublishHeight - optionsLayoutHeight - topDividerHeight, talkPublishView.getMeasuredWidth(),
                parentHeight - optionsLayoutHeight - topDividerHeight);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mOptionsLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(OptionsLayoutHeight, MeasureSpec.EXACTLY));
        talkPublishView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(talkPublishHeight, MeasureSpec.EXACTLY));
        mTopDivider.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(2, MeasureSpec.EXACTLY));
        // Children get this view's width spec and exact heights, while this view takes the size
        // values of its own specs whatever their mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setTalkPublishListener(TalkPublishView.TalkPublishItemClickListener mTalkPublishListener) {
        talkPublishView.setTalkPublishItemClickListener(mTalkPublishListener);
    }

    public void setTalkShowConent(String content) {
        talkPublishView.setCheckContent(content);
    }

    public void showTalkView() {
        talkPublishView.setVisibility(View.VISIBLE);
    }
}
