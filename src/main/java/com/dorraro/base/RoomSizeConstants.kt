/*
 * Derives room layout sizes in pixels from screen metrics: a top offset of status bar height plus
 * 69dp, a bottom panel reserve of three quarters of the screen width, and the space left between
 * them.
 */
package com.dorraro.base

import android.content.Context
import android.view.View
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getActivity
import com.cq.lib.appcompat.appContext
import com.cq.lib.appcompat.getScreenHeight
import com.cq.lib.appcompat.getScreenWidth
import com.cq.lib.appcompat.getStatusBarHeight

object RoomSizeConstants {

    /**
     * 计算动态可用高度
     * 公式：可用高度 = 内容区高度 - 顶部偏移 - 最大面板高度
     */
    @JvmStatic
    fun getAvailableHeight(context: Context): Int {
        val activity = context.getActivity()
        // Prefers the activity content view height, and falls back to the full screen height when
        // the context has no activity or the content view is absent.
        val screenHeight = activity?.findViewById<View>(android.R.id.content)
            ?.height ?: context.getScreenHeight()

        val reservedTopHeight = getTopOffset(context)
        val reservedBottomHeight = getMaxPanelHeight()

        return screenHeight - reservedTopHeight - reservedBottomHeight
    }

    /**
     * 最大面板高度 = 屏幕宽度 * 3/4
     */
    @JvmStatic
    fun getMaxPanelHeight(): Int {
        // Example: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px; integer division truncates
        // any remainder.
        return appContext.getScreenWidth() * 3 / 4
    }

    /**
     * 房间弹窗高度 = 屏幕高度 - 顶部偏移
     */
    @JvmStatic
    fun getDialogHeight(context: Context): Int {
        return context.getScreenHeight() - getTopOffset(context)
    }

    @JvmStatic
    fun getTopOffset(context: Context): Int {
        val statusBar = context.getStatusBarHeight()
        return statusBar + dp(context, 69F)
    }

    @JvmStatic
    fun dp(context: Context, dp: Float): Int {
        return context.dipToPx(dp)
    }
}
