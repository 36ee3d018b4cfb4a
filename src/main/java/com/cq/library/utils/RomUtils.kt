/*
 * Works out how many pixels the system navigation bar takes up and whether it is showing right
 * now. getNavigationBarHeightIfShown only returns the height from getNavigationBarHeight when
 * hasNavigationBar agrees. hasNavigationBar first rules out a zero height, then reads a setting
 * chosen by manufacturer or by a system property fetched through getSystemProperty, and last
 * compares real and app display metrics. No state is kept, so every call reads resources, settings
 * and properties again.
 */
package com.cq.library.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object RomUtils {
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the framework dimen by name at runtime; a result of 0 means the resource is
        // absent, so the height is reported as 0 instead of throwing.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        return if (resourceId > 0){
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    @JvmStatic
    fun getNavigationBarHeightIfShown(context: Context): Int {
        return if (hasNavigationBar(context)) {
            getNavigationBarHeight(context)
        } else{
            0
        }
    }

    @JvmStatic
    fun getSystemProperty(propName: String): String? {
        var line: String?
        var input: BufferedReader? = null

        try {
            // Runs the getprop shell command and reads only the first line of its output; a
            // missing property gives an empty line, and any exception during exec or read returns
            // null.
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: Exception) {
            Log.e("RomUtils--->", "Unable to read sysprop $propName", ex)
            return null
        } finally {
            // The reader is closed again in finally so it is released even when readLine throws;
            // errors from close are only logged.
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    Log.e("RomUtils--->", "Exception while closing InputStream", e)
                }

            }
        }
        return line
    }

    /**
     * 判断是不是华为手机*
     */
    val isHuawei: Boolean
        get() = Build.MANUFACTURER.contains("HUAWEI")

    /**
     * 判断是不是Xiaomi*
     */
    val isMiui: Boolean
        get() = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))

    /**
     * 判断是不是 Vivo*
     */
    val isVivo: Boolean
        get() {
            val manu = Build.MANUFACTURER
            return manu.contains("VIVO") || manu.contains("vivo")
        }

    /**
     * 是否有导航栏*
     */
    fun hasNavigationBar(context: Context): Boolean {
        // A zero height means no usable dimen was found, so the setting checks below are skipped
        // entirely.
        if (getNavigationBarHeight(context) == 0) {
            return false
        } else {
            // Each of these branches returns false only when its setting says the bar is hidden;
            // otherwise control falls through to the next check and finally to the metrics
            // comparison.
            if (isHuawei && isNavBarMinimized(context)) {
                return false
            } else if (isMiui && isForceFsgNavBar(context)) {
                return false
            } else if (isVivo && isGestureNavEnabled(context)) {
                return false
            } else {
                return hasNavBarByMetrics(context)
            }
        }
    }

    /**
     * 根据窗口尺寸判断是否有navigation
     */
    fun hasNavBarByMetrics(context: Context): Boolean {
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        defaultDisplay.getRealMetrics(displayMetrics)
        val realDisplayHeight = displayMetrics.heightPixels
        val realDisplayWidth = displayMetrics.widthPixels

        val appDisplayMetrics = DisplayMetrics()
        defaultDisplay.getMetrics(appDisplayMetrics)
        val displayHeight = appDisplayMetrics.heightPixels
        val displayWidth = appDisplayMetrics.widthPixels

        if (displayHeight > displayWidth) {
            //竖屏时
            return if (displayHeight + getNavigationBarHeight(context) > realDisplayHeight) {
                false
            } else realDisplayWidth - displayWidth > 0 || realDisplayHeight - displayHeight > 0
        } else {
            //横屏时
            return if (displayWidth + getNavigationBarHeight(context) > realDisplayWidth) {
                false
            } else realDisplayWidth - displayWidth > 0 || realDisplayHeight - displayHeight > 0
        }
    }

    /**
     * 是否隐藏了导航栏*
     */
    fun isNavBarMinimized(context: Context): Boolean {
        // A missing setting defaults to 0 and reads as not minimized; the same default-0 rule
        // applies to the two setting checks below.
        return Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0) != 0
    }

    /**
     * force_fsg_nav_bar 不为 0 时视为导航栏已隐藏
     */
    fun isForceFsgNavBar(context: Context): Boolean {
        return Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0
    }

    /**
     * vivo 手机是否开启了手势导航
     */
    fun isGestureNavEnabled(context: Context): Boolean {
        return Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0
    }
}
