package com.rensano.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Top bar container of the picker screens: 50dp tall below the status bar, whose height it takes
 * as top padding so the bar content sits under the status bar in immersive mode.
 */
public class Xiu8ToolBarContainer extends FrameLayout {

    public final int height;

    public Xiu8ToolBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int barHeight = (int) (50 * density + 0.5f);
        if (isInEditMode()) {
            height = barHeight;
        } else {
            int statusBarHeight = getStatusBarHeight(context);
            height = statusBarHeight + barHeight;
            setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
