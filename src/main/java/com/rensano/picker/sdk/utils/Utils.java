/*
 * Static, stateless helpers for the picker. They unwrap a Context to its Activity, read from a
 * list with a bounds check, and read image dimensions without decoding pixels. Others check the
 * SDK version, style the status and navigation bars per Android release, and format durations as
 * mm:ss. isLightStatusBar returns a fixed true, so bar styling always asks for dark status-bar
 * icons.
 */
package com.rensano.picker.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class Utils {


    public static Activity getActivity(Context context) {
        // Follows getBaseContext through the wrapper chain. Returns null once the chain reaches a
        // context that is neither an Activity nor a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static public Object getItemOrNull(@Nullable List data, int index) {
        // Returns null for a null or empty list, or for an index at or past the end; for example,
        // index 5 on a 3-item list gives null.
        if (data == null || data.isEmpty() || data.size() <= index) {
            return null;
        }
        return data.get(index);
    }

    public static int[] getImageSize(String path) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no bitmap is allocated for the pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        // When the file cannot be decoded, BitmapFactory leaves these at -1 rather than 0.
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }


    public static WindowInsetsCompat applyNavigationBarPadding(View view, WindowInsetsCompat insets) {
        // Only the bottom padding is replaced, using the bottom system-window inset; the left, top
        // and right padding are kept. The insets are returned unconsumed.
        Insets navigationBarInsets = insets.getSystemWindowInsets();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), navigationBarInsets.bottom);
        return insets;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void applyImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        //Android6.0以下样式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }//Android6.0 - Android14
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Clears translucency and lays content out under the status bar, which then draws
            // transparent; the navigation bar is painted black.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int vis;
            // Always true here, so the light-status-bar flag that gives dark icons is always
            // included.
            if (isLightStatusBar()) {
                vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            window.getDecorView().setSystemUiVisibility(vis);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        } else {
            // Android 15适配，底部导航沉浸式
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), (view, insets) -> {
                // Pads the decor view so content sits above the bottom system bar, because this
                // release draws edge to edge.
                applyNavigationBarPadding(view, insets);
                return insets;
            });
            WindowInsetsController statusBars = window.getInsetsController();
            // The mask limits the change to the light-status-bar bit, leaving any other appearance
            // bits untouched.
            statusBars.setSystemBarsAppearance(isLightStatusBar() ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    public static boolean isLightStatusBar() {
        return true;
    }

    /**
     * Takes milliseconds and truncates to whole seconds. For example, 125000 gives 125 s, which is
     * 2 min 5 s, shown as "02:05". Zero or negative gives "". Minutes are not wrapped into hours,
     * so 3725000 gives "62:05".
     */
    static public String formatDuration(long duration) {
        if (duration <= 0) return "";
        long totalTime = duration / 1000;
        long minutes = totalTime / 60;
        long seconds = totalTime % 60;
        String text = "";
        if (minutes < 10) {
            text += "0";
        }
        text += minutes;
        text += ":";
        if (seconds < 10) {
            text += "0" + seconds;
        } else {
            text += seconds;
        }
        return text;
    }
}
