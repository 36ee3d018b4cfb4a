/*
 * Lays its children out as a grid of equal cells: a set number of columns sharing the width, a
 * fixed row height, and divider-sized gaps between cells that nothing here draws. onMeasure works
 * out the column width that both layout paths read. onLayout then places the visible children row
 * by row, either from the first cell or so that the last child ends in the last cell. Sizes come
 * from XML attributes or from the setters.
 */
package com.galnotec.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cq.lib.appcompat.AppExtKt;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class WboGridView extends ViewGroup  {
    /**
     * Defaults are 50dp rows, two columns and half-dp gaps. Each one is replaced by its XML
     * attribute when that attribute is present.
     */
    public int itemHeight = AppExtKt.dipToPx(getContext(), 50f);
    public int columnNum = 2;
    /**
     * Set in onMeasure and read by both layout paths, so layout relies on a measure pass having
     * run first.
     */
    public int columnWidth;
    public int dividerWidth = AppExtKt.dipToPx(getContext(), .5f);
    public int dividerHeight = AppExtKt.dipToPx(getContext(), .5f);
    public int totalDividerWidth = 0;
    public int totalDividerHeight = 0;
    public boolean itemReversed = false;

    public WboGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WboGridView);
        itemHeight = a.getDimensionPixelSize(R.styleable.WboGridView_mItemHeight, itemHeight);
        columnNum = a.getInt(R.styleable.WboGridView_mColumnNum, columnNum);
        dividerWidth = a.getDimensionPixelSize(R.styleable.WboGridView_mDivideLineWidth, dividerWidth);
        dividerHeight = a.getDimensionPixelSize(R.styleable.WboGridView_mDivideLineHeight, dividerHeight);
        itemReversed = a.getBoolean(R.styleable.WboGridView_mItemReversed, itemReversed);
        a.recycle();
    }


    public final void layoutItems(final int num, final int columnNum) {
        if (columnNum == 0) {
            return;
        }
        List<View> children = new ArrayList<>();
        // 仅获取显示的子元素
        for (int i = 0; i < num; i++) {
            View child = getChildAt(i);
            // Gone children take no cell, so the visible ones close up. With the second of three
            // children gone, the third sits in the second cell.
            if (child.getVisibility() != GONE) {
                children.add(child);
            }
        }

        for (int i = 0; i < children.size(); i++) {
            View child = children.get(i);
            int c = i % columnNum;//列
            int r = i / columnNum;//行
            // Positions count from the view's own top-left corner. With a column width of 539 and
            // a 2px gap, the second column starts at 541.
            int left = c * columnWidth + c * dividerWidth;
            int top = r * itemHeight + r * dividerHeight;
            int right = left + columnWidth;
            int bottom = top + itemHeight;
            child.layout(left, top, right, bottom);
        }
    }

    public final void layoutItemsReversed(int num, int columnNum) {
        if (columnNum == 0) {
            return;
        }
        List<View> children = new ArrayList<>();
        // 仅获取显示的子元素
        for (int i = 0; i < num; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                children.add(child);
            }
        }

        final int row = (children.size() + (this.columnNum - 1)) / this.columnNum;
        final int total = row * columnNum;
        // The empty cells go at the start so the last child lands in the last cell. Five children
        // in two columns give three rows and six cells with one skipped, so children[0] takes cell
        // 1 and cell 0 stays empty.
        final int skip = total - children.size();


        for (int i = total - 1; i >= skip; i--) {
            View child = children.get(i - skip);//注意索引是从0开始的
            int c = i % columnNum;//列
            int r = i / columnNum;//行
            int left = c * columnWidth + c * dividerWidth;
            int top = r * itemHeight + r * dividerHeight;
            int right = left + columnWidth;
            int bottom = top + itemHeight;
            child.layout(left, top, right, bottom);
        }
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (itemReversed) {
            layoutItemsReversed(getChildCount(), columnNum);
        } else {
            layoutItems(getChildCount(), columnNum);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        totalDividerWidth = dividerWidth * Math.max((columnNum - 1), 0);
        // A width of 1080 with two columns and a 2px gap gives a column width of (1080 - 2) / 2 =
        // 539.
        columnWidth = (maxWidth - totalDividerWidth) / columnNum;

        int targetCount = count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Gone children are still measured but are left out of the row count.
            if (child.getVisibility() == GONE) {
                targetCount--;
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
        }
        // 计算高度
        int row = (targetCount + (columnNum - 1)) / columnNum;
        // No visible children gives 0 rows, so there are no dividers and the measured height is
        // zero.
        totalDividerHeight = dividerHeight * Math.max((row - 1), 0);
        // The row count rounds up: five visible children in two columns make three rows, so the
        // height is three item heights plus two gaps.
        int totalHeight = row * itemHeight + totalDividerHeight;
        int heightSpec=MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }

    /**
     * The new value takes effect at the next measure pass, which this setter does not request.
     */
    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

}
