/*
 * Makes an activity's status bar transparent with content laid out behind it, choosing one of
 * three paths by API level. Below M it only requests a translucent status bar. From M up to the
 * level before VANILLA_ICE_CREAM it uses system UI visibility flags and fixed bar colors. From
 * VANILLA_ICE_CREAM on it turns off decor fitting and pads the decor view's bottom by the
 * navigation bar inset through applyNavigationInsets. On the two newer paths, display=true selects
 * dark status bar icons for a light background.
 */
package com.galnotec.live.immerse2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class Immerse2Helper {

    public static void setStatusBarImmersive(Activity activity, boolean display) {
        Window window = activity.getWindow();
        // Light status bar icons need M, so on this path the display argument has no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // The translucent flag must be cleared for the transparent status bar color set
                // below to take effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar;
                // LIGHT_STATUS_BAR switches the icons to dark.
                int mode = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                if (display) {
                    mode |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                window.getDecorView().setSystemUiVisibility(mode);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.BLACK);
            } else {
                // Edge-to-edge: content draws behind the system bars, bottom padding keeps it above the navigation bar
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setDecorFitsSystemWindows(false);

                // The listener runs on every inset dispatch, so the bottom padding follows
                // navigation bar changes such as rotation.
                ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), (v, insets) -> applyNavigationInsets(v, insets));

                WindowInsetsController controller = window.getInsetsController();
                if (controller != null) {
                    // The second argument is the mask, so only the light-status-bar bit changes:
                    // display=true sets it and false clears it.
                    controller.setSystemBarsAppearance(display ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            }

        }
    }

    /**
     * Replaces the view's bottom padding with the navigation bar height and keeps the other three
     * sides, then returns the insets unchanged and unconsumed.
     */
    public static WindowInsetsCompat applyNavigationInsets(View v, WindowInsetsCompat insets) {
        int bottom;
        WindowInsets platformInsets = insets.toWindowInsets();
        // From R on, only the navigation bar inset is read; otherwise the older system window
        // bottom inset is used, and it can also include the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && platformInsets != null) {
            bottom = platformInsets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        } else {
            bottom = insets.getSystemWindowInsetBottom();
        }
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
        return insets;
    }

}
