/*
 * Reserves a strip as tall as the status bar: the parent's width spec is kept, and the height
 * becomes an EXACTLY spec from AppExtKt.getStatusBarHeight.
 */
package com.cq.res.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;

/**
 * 状态条view，占位用
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(AppExtKt.getStatusBarHeight(getContext()), MeasureSpec.EXACTLY));
    }
}
