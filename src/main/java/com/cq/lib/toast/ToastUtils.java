/*
 * Shows one toast at a time, built from an inflated text view, from any thread. Callers must pass
 * the Application to init first; until then every show call does nothing and dp2px returns 0. The
 * convenience methods all lead into showSafely. showSafely runs showToast directly on the main
 * thread, or posts it there through mainHandler. showToast cancels the previous toast held in the
 * static field, and on Android 7.1 only it wraps the toast's internal handler so exceptions raised
 * while handling its messages are caught.
 */
package com.cq.lib.toast;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.lang.reflect.Field;

public class ToastUtils {
    public static Application application;
    /**
     * Bound to the main looper, so shows posted from worker threads run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last toast shown, kept so the next show can cancel it first.
     */
    public static Toast toast;

    public static class ToastCompat {
        public static Field tnField;
        public static Field handlerField;

        static {
            // Looks up Toast's private mTN object and its mHandler field once per class load; if
            // either lookup fails the fields stay null, and the resulting exception in
            // replaceHandler is caught, leaving the toast unwrapped.
            try {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception ex) {
            }
        }

        public static void hook(Toast toast) {
            replaceHandler(toast);
        }

        public static void replaceHandler(Toast toast) {
            try {
                Object tn = tnField.get(toast);
                Handler oldHandler = (Handler) handlerField.get(tn);
                // The wrapper forwards handling to the original handler but drops exceptions
                // thrown during dispatch.
                handlerField.set(tn, new SafelyHandlerWrapper(oldHandler));
            } catch (Exception e) {
            }
        }
    }

    public static class SafelyHandlerWrapper extends Handler {

        private final Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a message's callback or calls handleMessage, which
                // forwards to the wrapped handler; any Exception from either is dropped here.
                super.dispatchMessage(msg);
            } catch (Exception e) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    public static int dp2px(float dp) {
        if (application == null) return 0;
        final float scale = application.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 40 dp at density 2.75 gives 110 + 0.5, truncated to 110 px.
        return (int) (dp * scale + 0.5f);
    }

    public static void init(Application app) {
        application = app;
    }

    public static void postShow(String msg, int duration, int gravity) {
        showToast(msg, duration, gravity);
    }

    public static void showToast(String text, int duration, int gravity) {
        // Empty or null text returns before cancelling, so the current toast stays on screen.
        if (TextUtils.isEmpty(text)) return;
        if (toast != null) {
            toast.cancel();
        }
        Application context = application;
        if (context == null) return;
        toast = new Toast(context);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.hook(toast);
        }
        int yOffset = 0;
        // Centred toasts are raised by 40 dp, so at density 2 the offset is -80 px.
        if (gravity == Gravity.CENTER) {
            yOffset = -dp2px(40);
        }
        toast.setGravity(gravity, 0, yOffset);
        toast.setDuration(duration);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout's root view must be a TextView, or the cast throws.
        TextView textView = (TextView) inflater.inflate(R.layout.toast_on_center, null);
        textView.setText(text);
        toast.setView(textView);
        toast.show();
    }

    public static void showResource(@StringRes int resId) {
        showResourceWithDuration(resId, Toast.LENGTH_SHORT);
    }

    /** Short toast, centred, from any thread. */
    public static void showToast(String text) {
        showSafely(text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showRes(@StringRes int resId) {
        showResource(resId);
    }

    public static void showText(String text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showResourceWithDuration(@StringRes int resId, int duration) {
        Application context = application;
        if (context == null) return;
        showWithDuration(context.getString(resId), duration);
    }

    public static void showIgnoringTokenError(String text) {
        // Lowercasing lets "TOKEN失效" match as well; null or empty text skips this check and is
        // later dropped by showToast.
        if (!TextUtils.isEmpty(text) && text.toLowerCase().contains("token失效")) {
            return;
        }
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(String text, int duration) {
        showSafely(text, duration, Gravity.CENTER);
    }

    public static void showSafely(String text, int duration, int gravity) {
        if (application == null) return;
        // Compares thread ids to tell whether the caller is already on the main thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            showToast(text, duration, gravity);
        } else {
            // From other threads the arguments are captured now and the toast is shown when the
            // main looper runs the post.
            mainHandler.post(() -> postShow(text, duration, gravity));
        }
    }
}
