/*
 * Static helpers that tolerate null. The view helpers return quietly on a null view or a null
 * varargs array. The bulk setters walk their views and skip null entries, so callers can pass
 * views that may not exist. getActivity unwraps context wrappers until it meets an activity.
 * setWidth and setHeight create layout params when a view has none yet.
 */
package com.galnotec.live.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * Small helpers for views: visibility, size, text and click listeners over several views at once,
 * and the activity behind a context.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** The activity that the context wraps, or null if there is none. */
    public static Activity getActivity(Context context) {
        // The loop peels base contexts off wrappers, such as a themed context around an activity,
        // until the activity appears. A null context or one that is not a wrapper ends the loop
        // and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The width that keeps the original aspect ratio at the given height. */
    public static int getScaledWidth(int height, int orgW, int orgH) {
        // A zero or negative original height would divide by zero, so the original width comes
        // back unchanged. Example: height 200 with 1920x1080 gives round(200*1920/1080) =
        // round(355.56) = 356.
        if (orgH <= 0) {
            return orgW;
        }
        // The float cast keeps the fraction until rounding; integer division would truncate first.
        return Math.round(height * (float) orgW / orgH);
    }

    public static String getText(TextView textView) {
        // An empty string instead of null lets callers compare or test length directly; otherwise
        // surrounding whitespace is trimmed.
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove the view; with no parent nothing happens, so the call
        // can come before adding the view elsewhere.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Delegates to setOnClickListener; passing a null listener clears the listener on every given
     * view.
     */
    public static void setClickListener(View.OnClickListener listener, View... views) {
        setOnClickListener(listener, views);
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without layout params gets new ones that fill the parent's width at the given
            // height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        // setLayoutParams is called even when the existing params were changed in place, because
        // it is what requests a new layout.
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // Without existing params the height wraps the content.
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }

    public static void setText(CharSequence text, TextView... views) {
        if (views == null) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setText(text);
            }
        }
    }

    public static void setTextColor(int color, TextView... views) {
        if (views == null) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    /** Shows the views when visible is true, otherwise hides them (GONE). */
    public static void setVisible(boolean visible, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                // GONE frees the view's space in the layout, unlike INVISIBLE.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
