/*
 * Adjusts orientation handling for translucent or floating activities, on API 26 only. onCreate,
 * called before the base onCreate, resets the orientation in the private mActivityInfo to
 * unspecified. setRequestedOrientation returns true to tell the caller to skip the base call.
 * Theme and field access both use reflection into hidden framework members, and failures are
 * caught and printed.
 */
package com.android.frame.third.library.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 8.0 全屏主题问题处理
 */
public class FullScreenBugFix {
    private static final String TAG = "FullScreenBugFix";

    /**
     * 安卓o透明或者全屏主题,不能更改屏幕方向
     *
     * @param activity
     * @return
     */
    private static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            // True is still returned when the field holds null, as long as the reflection calls
            // did not throw.
            ActivityInfo o = (ActivityInfo) field.get(activity);
            if (o != null) {
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }

            field.setAccessible(false);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否透明或浮动主题
     *
     * @param activity
     * @return
     */
    private static boolean isTranslucentOrFloating(Activity activity) {
        boolean result = false;
        TypedArray ta = null;
        try {
            // Reads the theme through the framework's internal Window styleable array and asks the
            // hidden static ActivityInfo method. Any reflection failure leaves the result false,
            // and the array is recycled in finally.
            ta = activity.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return result;
    }

    public static void onCreate(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return;
        }
        if (isTranslucentOrFloating(activity)) {
            boolean result = fixOrientation(activity);
            Log.d(TAG, "onCreate fix result -> " + result);
        }
    }

    public static boolean setRequestedOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { // 8.0
            if (isTranslucentOrFloating(activity)) {
                return true;
            }
        }
        return false;
    }
}
