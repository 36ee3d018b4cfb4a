package com.cq.res.lib.v2.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager used by the app's paged screens (tabs of fragments, rotating icon pages).
 */
public class CQViewPager extends ViewPager {

    public CQViewPager(@NonNull Context context) {
        super(context);
    }

    public CQViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
