/*
 * FrameLayout that ignores the size its parent offers and always measures to the screen width and
 * a maximum panel height. Both values are read once, when the view is constructed.
 */
package com.rensano.ksylib.playercontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.dorraro.base.RoomSizeConstants;

public class KSYHPlayerAreaLayout extends FrameLayout {

    public final int width;
    public final int height;

    public KSYHPlayerAreaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Captured once, so a later rotation or screen-size change is not picked up until a new
        // instance is inflated.
        width = AppExtKt.getScreenWidth(getContext());
        height = RoomSizeConstants.getMaxPanelHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replacing both specs with EXACTLY gives children these fixed bounds whatever the layout
        // params or the space the parent has.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
