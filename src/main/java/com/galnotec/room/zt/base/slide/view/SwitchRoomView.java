/*
 * Inflates a layout with a top and a bottom loading area into itself, and setGravity shows one
 * while hiding the other. The starting visibility of both comes from the layout.
 */
package com.galnotec.room.zt.base.slide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensano.android.activity.R;

public class SwitchRoomView extends FrameLayout {
    public LinearLayout topLoading;
    public LinearLayout bottomLoading;

    public SwitchRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_slide_room, this);
        topLoading = findViewById(R.id.top_loading);
        bottomLoading = findViewById(R.id.bottom_loading);
    }

    /**
     * Matches by exact equality, so combined flags such as TOP | CENTER_HORIZONTAL, or any other
     * value, leave both areas unchanged.
     */
    public void setGravity(int gravity) {
        if (gravity == Gravity.TOP) {
            bottomLoading.setVisibility(View.GONE);
            topLoading.setVisibility(View.VISIBLE);
        } else if (gravity == Gravity.BOTTOM) {
            topLoading.setVisibility(View.GONE);
            bottomLoading.setVisibility(View.VISIBLE);
        }
    }
}
