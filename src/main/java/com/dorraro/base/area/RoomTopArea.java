/*
 * Forces the frame's height to the status offset plus the panel height, whatever the parent
 * offers, and pushes its content below the status bar with top padding.
 */
package com.dorraro.base.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.dorraro.base.RoomSizeConstants;

public class RoomTopArea extends FrameLayout {

    public final int statusHeight;
    public final int toolbarHeight;

    public RoomTopArea(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        statusHeight = RoomSizeConstants.getTopOffset(getContext());
        toolbarHeight = RoomSizeConstants.getMaxPanelHeight();
        // Only the top padding is replaced; the other three sides keep what the layout attributes
        // set.
        setPadding(getPaddingLeft(), AppExtKt.getStatusBarHeight(context), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY ignores the parent's height spec, so an offset of 60 and a panel height of 150
        // always measure 210 tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusHeight + toolbarHeight, MeasureSpec.EXACTLY));
    }
}
