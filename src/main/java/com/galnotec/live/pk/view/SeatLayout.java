/*
 * Row of exactly three avatar seats, built in the constructor and filled by setData from the first
 * three list entries. onMeasure gives each seat a square of 20dp and sizes the row from the seat
 * widths, margins and spacing. onLayout places the seats across that row, reversing their order
 * when the row is left aligned. A seat whose entry exists shows the loaded avatar over a
 * side-specific background, and a seat without one falls back to the sofa image. refreshMvp marks
 * only seat 0 with the MVP badge.
 */
package com.galnotec.live.pk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.imageload.v2.ImageLoader;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.pk.bean.PkTopInfo;
import com.rensano.android.activity.R;

import java.util.List;

public class SeatLayout extends ViewGroup {

    /**
     * Read from the sl_isLeft attribute, defaulting to true; it decides both the layout order of
     * the seats and which avatar background and MVP badge each seat uses.
     */
    public final boolean leftAligned;
    /**
     * Gap in pixels placed before every seat, including the first one.
     */
    public final int childSpacing;
    /**
     * Offset in pixels added to every seat's left edge and counted once per seat when measuring
     * the width.
     */
    public final int horizontalMargin;

    public SeatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeatLayout);
        leftAligned = ta.getBoolean(R.styleable.SeatLayout_sl_isLeft, true);
        childSpacing = ta.getDimensionPixelSize(R.styleable.SeatLayout_sl_childMargin, 0);
        horizontalMargin = ta.getDimensionPixelSize(R.styleable.SeatLayout_sl_horizontalMargin, 0);
        ta.recycle();
        addChildSeats();
    }

    @Override
    public Child getChildAt(int i) {
        return (Child) super.getChildAt(i);
    }

    /**
     * Called from the constructor after the attributes are read, so every seat receives the final
     * leftAligned value. getChildAt casts to Child, so views of any other type added later would
     * fail the cast.
     */
    public final void addChildSeats() {
        for (int i = 0; i < 3; i++) {
            addView(new Child(getContext(), i, leftAligned));
        }
    }

    /**
     * i is the position slot, not the child index. With a margin of 10, a spacing of 4 and a seat
     * 60 wide, slot 2 starts at 10 + 3*4 + 2*60 = 142. The seat is centred vertically in
     * parentHeight.
     */
    public final void layoutChild(View child, int i, int parentHeight) {
        int l = horizontalMargin + (i + 1) * childSpacing + i * child.getMeasuredWidth();
        int t = (parentHeight - child.getMeasuredHeight()) / 2;
        child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
    }

    /**
     * Because of the reversed order in onLayout, seat 0 sits in the last slot when the row is left
     * aligned and in the first slot otherwise.
     */
    public void refreshMvp() {
        getChildAt(0).showMvp();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int parentHeight = getMeasuredHeight();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // When the row is left aligned, child i goes to slot childCount - i - 1, so with three
            // seats child 0 lands in slot 2 and child 2 lands in slot 0.
            layoutChild(getChildAt(i), leftAligned ? childCount - i - 1 : i, parentHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every seat is forced to a 20dp square with EXACTLY specs, whatever size the parent
        // offers.
        int childSize = AppExtKt.dipToPx(getContext(), 20);
        int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        int wSpec = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childSpec, childSpec);
            // Each seat adds its width plus one margin and one spacing. With three seats 60 wide,
            // margin 10 and spacing 4, the sum is 3*(60+10+4) = 222, and after the trailing
            // spacing is removed the width is 218.
            wSpec += child.getMeasuredWidth() + horizontalMargin + childSpacing;
        }
        //must remove last childSpacing
        wSpec = MeasureSpec.makeMeasureSpec(wSpec - childSpacing, MeasureSpec.EXACTLY);
        // The height spec from the parent is passed on unchanged as the measured height.
        setMeasuredDimension(wSpec, heightMeasureSpec);
    }

    public void setData(List<PkTopInfo> dataList) {
        // Loops over the three seats rather than over the list, so extra entries are ignored. A
        // null entry at index i, whether missing or null, resets that seat and clears any avatar
        // left from an earlier call.
        for (int i = 0; i < 3; i++) {
            final Child seat = getChildAt(i);
            PkTopInfo pkTopInfo = DataUtil.getOrNull(dataList, i);
            if (pkTopInfo != null) {
                seat.showAvatar(pkTopInfo.getAvatar());
            } else {
                seat.resetSeat();
            }
        }
    }

    public static class Child extends FrameLayout {

        public static final int[] leftMvpIcons = new int[]{
                R.drawable.pk_new_mvp_left_1, R.drawable.pk_new_mvp_left_2, R.drawable.pk_new_mvp_left_3, R.drawable.pk_new_mvp_left_4
        };
        public static final int[] rightMvpIcons = new int[]{
                R.drawable.pk_new_mvp_right_1, R.drawable.pk_new_mvp_right_2, R.drawable.pk_new_mvp_right_3, R.drawable.pk_new_mvp_right_4
        };
        public final boolean leftSide;
        public final ImageView avatarView;
        public final ImageView mvpView;

        /**
         * mvpI is accepted but not read. The sofa drawable starts as the background and the MVP
         * view starts transparent until showMvp is called.
         */
        public Child(Context context, int mvpI, boolean leftSide) {
            super(context);
            this.leftSide = leftSide;
            inflate(getContext(), R.layout.pk_new_seat_child_view, this);
            setBackgroundResource(R.drawable.pk_new_sofa_icon);
            avatarView = findViewById(R.id.user);
            mvpView = findViewById(R.id.mvp);
            mvpView.setImageResource(R.color.transparent);
        }

        /**
         * Moves the sofa drawable into the avatar view and removes the background, so an empty
         * seat shows only the sofa.
         */
        public void resetSeat() {
            avatarView.setImageResource(R.drawable.pk_new_sofa_icon);
            setBackgroundResource(0);
        }

        /**
         * Starts an image load into the avatar view and switches the background to the left or
         * right avatar frame according to leftSide.
         */
        public void showAvatar(String imgUrl) {
            ImageLoader.getInstance().load(imgUrl, avatarView);
            int resId = leftSide ? R.drawable.pk_left_avatar_bg : R.drawable.pk_right_avatar_bg;
            setBackgroundResource(resId);
        }

        /**
         * Chooses the rank-0 badge drawable from leftSide; nothing in this code clears it again.
         */
        public void showMvp() {
            mvpView.setImageResource(!leftSide ? R.drawable.pk_new_mvp_left_0 : R.drawable.pk_new_mvp_right_0);
        }
    }
}
