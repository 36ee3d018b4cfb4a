/*
 * Serves as the base frame layout for the tool bars and forces its height to the status bar height
 * plus 50dp. It pads its top by the status bar height so children sit in the 50dp band below the
 * status bar. In the layout editor it uses only the 50dp height and adds no padding. It applies a
 * default background when the layout gives none.
 */
package com.galnotec.live.immerse2.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.R;

public class Xiu8ToolBarContainer extends FrameLayout {

    // Status bar height plus the 50dp tool bar
    public static final int barHeight;

    static {
        // Computed once when the class loads and not recomputed afterwards.
        barHeight = AppExtKt.getStatusBarHeight(AppExtKt.appContext) + AppExtKt.dipToPx(AppExtKt.appContext, 50.0F);
    }

    public final int height;

    public Xiu8ToolBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            height = AppExtKt.dipToPx(context, 50.0F);
        } else {
            height = barHeight;
            setPadding(0, AppExtKt.getStatusBarHeight(context), 0, 0);
        }

        if (getBackground() == null) {
            setBackgroundResource(R.drawable.xiu8_global_tool_bar_bg);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The EXACTLY spec replaces the parent's height spec, so layout_height is ignored; for
        // example, a 24dp status bar gives a 74dp bar.
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

}
