/*
 * FrameLayout that makes itself square by passing the width spec to super.onMeasure as the height
 * spec. Its height therefore follows the width constraint, and children are measured against that
 * same width-based height.
 */
package com.rensano.picker.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @description 正方形布局
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
