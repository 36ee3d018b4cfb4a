/*
 * Moves an anchor view, and the same offset onto each non-null linked view, upward when the
 * window's visible frame shrinks well below the root height. When the frame recovers, the views go
 * back to baseTranslationY. Each global layout reads the anchor's visible display frame and skips
 * bottoms equal to the last one seen.
 */
package com.cq.res.lib.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class TransitionGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public View anchorView;

    public View[] linkedViews;

    public int baseTranslationY;

    public int lastVisibleBottom;

    public static boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    @Override
    public void onGlobalLayout() {
        if (anchorView == null) {
            return;
        }
        Rect visible = new Rect();
        anchorView.getWindowVisibleDisplayFrame(visible);
        int visibleBottom = Math.max(0, visible.bottom);
        View rootView = anchorView.getRootView();
        if (visibleBottom == lastVisibleBottom) {
            return;
        }
        lastVisibleBottom = visibleBottom;
        int heightDiff = rootView.getHeight() - visibleBottom;
        // Below three quarters counts as a shrink: root 2000, visible bottom 1200 and anchor
        // bottom 1900 give 800 minus 100 = a 700 px lift, putting the anchor's bottom at 1200.
        if (visibleBottom < rootView.getHeight() / 4 * 3) {
            // 可见区域明显缩小，把视图上移到可见区域内
            int viewBottom = getViewBottom(anchorView);
            int bottomDiff = rootView.getHeight() - viewBottom;
            bottomDiff = bottomDiff < 0 ? 0 : bottomDiff;
            heightDiff -= bottomDiff;
            heightDiff = heightDiff < 0 ? 0 : heightDiff;
            applyTranslation(-heightDiff);
        } else {
            applyTranslation(baseTranslationY);
        }
    }

    public final int getViewBottom(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Subtracting translationY yields the resting bottom, so repeated lifts don't compound.
        return (int) (location[1] + view.getHeight() - view.getTranslationY());
    }

    public final void applyTranslation(int ty) {
        anchorView.setTranslationY(ty);
        if (isNullOrEmpty(linkedViews)) {
            return;
        }
        for (View view : linkedViews) {
            if (view != null) {
                view.setTranslationY(ty);
            }
        }
    }
}
