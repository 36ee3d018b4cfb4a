/*
 * Hosts ViewDialogs and keeps them in a list in the order they were added, maintained by the child
 * add and remove callbacks, so the last entry is the topmost dialog. Back presses go only to that
 * dialog, and dismissAll asks each one in turn to close.
 */
package com.cq.libs.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewDialogContainer extends FrameLayout {
    public final LinkedList<ViewDialog> dialogs = new LinkedList<>();

    public ViewDialogContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDialogContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void dismissAll() {
        // Each dialog's own guards still apply, so one that is mid-animation or not shown stays
        // where it is.
        if (dialogs.isEmpty())
            return;
        // dismiss may remove the dialog from the list synchronously, so iterate over a copy
        for (ViewDialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
    }

    /** Same as dismissAll. */
    public void clear() {
        dismissAll();
    }

    public boolean dispatchBackPress() {
        if (dialogs.isEmpty()) {
            return false;
        }
        // A non-cancelable top dialog consumes back without closing, and dialogs below it never
        // see the press.
        ViewDialog dialog = dialogs.getLast();
        return dialog.handleBackPressed();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing every child empties the list through onViewRemoved, without running any dismiss
        // animation or listener.
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ViewDialog) {
            dialogs.addLast((ViewDialog) child);
            Log.i("LostFocus", "addView: " + child.getClass().getSimpleName() + "@" + child.hashCode());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof ViewDialog) {
            dialogs.remove(child);
            Log.i("LostFocus", "removeView: " + child.getClass().getSimpleName() + "@" + child.hashCode());
        }
    }
}
