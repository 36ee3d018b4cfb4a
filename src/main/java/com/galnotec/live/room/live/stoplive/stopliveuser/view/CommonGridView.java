/*
 * A GridView that measures to its full content height, so an enclosing scroll container does the
 * scrolling instead of the grid.
 */
package com.galnotec.live.room.live.stoplive.stopliveuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 定制GridView,让GridView不产生内部滚动
 */
public class CommonGridView extends GridView {
    public CommonGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so a size must fit in 30 bits.
        // Integer.MAX_VALUE >> 2 is the largest such size, and with AT_MOST the grid measures
        // every row at full height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Scroll listeners are dropped because the grid is sized never to scroll on its own.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {

    }
}
