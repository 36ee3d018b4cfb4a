/*
 * Text view that can move itself up when the window's visible area ends above its bottom, as when
 * the soft keyboard opens. GlobalLayout compares the visible frame's bottom with the view's bottom
 * on each global layout pass and sets translationY to match. keyboardBottom caches the last bottom
 * it saw, so passes with no change return early. The listener acts only once it has been added to
 * a ViewTreeObserver.
 */
package com.galnotec.social.legion.view.create.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class LegionCreateView extends AppCompatTextView {
    /**
     * Starts at -1, meaning no frame has been seen yet, so the first layout pass always runs.
     */
    public int keyboardBottom = -1;

    public LegionCreateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public GlobalLayout globalLayoutListener = new GlobalLayout();

    // 可见窗口区域底部高于本View底部时（如弹出键盘），将View上移
    public class GlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener{

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);

            int bottom = rect.bottom;
            if(keyboardBottom == bottom)
                return;

            if(keyboardBottom != bottom)
                keyboardBottom = bottom;

            int viewBottom = getBottom();
            if (viewBottom > bottom){
                // For example, a view bottom of 1800 and a visible bottom of 1200 give
                // translationY -600, lining the view's edge up with the visible area. Duration 0
                // makes the move instant.
                animate().translationY(bottom - viewBottom).setDuration(0).start();
            }else
                animate().translationY(0).setDuration(0).start();
        }
    }
}
