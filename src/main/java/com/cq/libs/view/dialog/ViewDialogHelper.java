package com.cq.libs.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Lookups for view dialogs.
 */
public final class ViewDialogHelper {

    private ViewDialogHelper() {
    }

    /**
     * The activity the view belongs to, found through its context's wrapper chain; null if none.
     */
    public static Activity findActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
