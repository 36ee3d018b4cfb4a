/*
 * FrameLayout that measures itself as a square, tying its height to the width it is offered.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageInputItemViewParent extends FrameLayout {

    public ImageInputItemViewParent(@NonNull Context context) {
        this(context, null);
    }

    public ImageInputItemViewParent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so an exact 120 px width spec yields an
        // exact 120 px height whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
