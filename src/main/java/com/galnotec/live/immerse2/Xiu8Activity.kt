/*
 * Base activity that sets an immersive status bar, wires an optional toolbar and, when a subclass
 * opts in, detects the soft keyboard from layout changes. onContentChanged caches
 * android.R.id.content, builds the toolbar and registers the layout listener, and onGlobalLayout
 * then reports keyboard show or hide on each change. dispatchTouchEvent records touch points and
 * lets a subclass consume a down while the keyboard is up.
 */
package com.galnotec.live.immerse2

import android.content.res.Resources
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import com.android.frame.third.library.utils.FullScreenBugFix
import com.cq.lib.appcompat.dpi.adaptResources
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar
import java.util.UUID

/**
 * 沉浸式状态栏
 */
open class Xiu8Activity : AppCompatActivity(), ViewTreeObserver.OnGlobalLayoutListener {

    val lifePath = javaClass.simpleName
    val lifePage = UUID.randomUUID().toString()

    //最近一次按下和抬起的触点
    val downPoint = PointF(0f, 0f)
    val upPoint = PointF(0f, 0f)

    /**
     * 系统内容区高度，根据系统内容区高度多少来计算是否有软键盘弹出
     */
    val systemContentHeight
        get() = mSystemContentView?.height ?: 0

    /**
     * 当前可见的内容区域
     */
    private var mCurrentVisibleAreaHeight = 0

    /**
     * 键盘是否展开
     */
    val isKeyboardShowing get() = mCurrentVisibleAreaHeight > 0 && mCurrentVisibleAreaHeight < (systemContentHeight / 4 * 3)

    /**
     * 键盘展开后，键盘高度
     */
    val keyboardHeightIfIsKeyboardShowing get() = systemContentHeight - mCurrentVisibleAreaHeight

    /**
     * 页面的ToolBar
     */
    private var mToolBar: Xiu8ToolBar? = null

    /**
     * 系统提供的ContentView
     */
    private var mSystemContentView: View? = null

    /**
     * 页面的ToolBar，没有时即时创建
     */
    val x8ToolBar: Xiu8ToolBar
        get() = mToolBar ?: createToolBar().also { mToolBar = it }

    open fun overridePendingTransition() {}

    open fun ignoreToolBarConfig() = false
    open fun listenKeyboard() = false
    open fun onKeyboardShow(keyboardHeight: Int) {}
    open fun onKeyboardHide() {}

    /**
     * 键盘显示时按下屏幕的回调，返回true则消费该事件
     *
     * @param downY 按下位置的Y坐标
     * @param vh 当前可见区域高度
     */
    open fun onTouchDownIfKeyboardShowing(downY: Float, vh: Int) = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Indexed assignment calls PointF.set(x, y), overwriting the last stored point.
                downPoint[ev.x] = ev.y
            }

            MotionEvent.ACTION_UP -> {
                upPoint[ev.x] = ev.y
            }
        }
        // Only a down is offered, and only while the keyboard counts as showing; returning true
        // skips super, so no view receives that event.
        if (isKeyboardShowing && ev.action == MotionEvent.ACTION_DOWN) {
            if (onTouchDownIfKeyboardShowing(
                    ev.y, mCurrentVisibleAreaHeight
                )
            ) return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 状态栏是否使用深色
     */
    open fun dark() = true

    open fun onToolBarLeftIconClick() {
        onBackPressed()
    }

    open fun onToolBarRightIcon1Click() {}

    open fun onToolBarRightIcon2Click() {}

    override fun onContentChanged() {
        super.onContentChanged()
        mSystemContentView = findViewById(android.R.id.content)
        if (!ignoreToolBarConfig()) {
            mToolBar = createToolBar()
        }
        if (listenKeyboard()) {
            registerKeyboardListener()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FullScreenBugFix.onCreate(this)
        super.onCreate(savedInstanceState)
        Immerse2Helper.setStatusBarImmersive(this, dark())
    }

    override fun onDestroy() {
        super.onDestroy()
        // listenKeyboard() must return the same value here as in onContentChanged, or a registered
        // listener is not removed.
        if (listenKeyboard()) {
            unregisterKeyboardListener()
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // When the helper returns true, the requested orientation is dropped and super is never
        // called.
        if (FullScreenBugFix.setRequestedOrientation(this)) return
        super.setRequestedOrientation(requestedOrientation)
    }

    fun createToolBar(): Xiu8ToolBar {
        // Uses the toolbar from the inflated layout and routes its clicks to the toolbar hooks;
        // without one it returns a new Xiu8ToolBar with no listener set here.
        return (findViewById<View>(com.cq.lib.appcompat.R.id.mXiu8ToolBar) as? Xiu8ToolBar)
            ?.apply { setOnItemClickListener(OnItemClickListener()) }
            ?: Xiu8ToolBar(this)
    }

    fun registerKeyboardListener() {
        mSystemContentView?.viewTreeObserver?.apply {
            addOnGlobalLayoutListener(this@Xiu8Activity)
        }
    }

    override fun getResources(): Resources {
        return super.getResources().adaptResources()
    }

    fun unregisterKeyboardListener() {
        mSystemContentView?.viewTreeObserver?.apply {
            removeOnGlobalLayoutListener(this@Xiu8Activity)
        }
    }

    override fun onGlobalLayout() {
        // sr = Screen Rectangle
        val sr = Rect()
        /**
         * 获取当前可见区域大小
         */
        mSystemContentView?.getWindowVisibleDisplayFrame(sr)
        // If the content view is null, the rect stays empty and the bottom is 0, which matches the
        // initial value, so nothing fires.
        val visibleAreaHeight = sr.bottom
        //排除重复检测
        if (visibleAreaHeight == mCurrentVisibleAreaHeight) return
        mCurrentVisibleAreaHeight = visibleAreaHeight
        // With a content height of 2000 the threshold is 2000 / 4 * 3 = 1500, so a bottom of 1200
        // reports a keyboard of 800; integer division makes 1999 give 1497. A bottom of 0 never
        // counts as showing.
        if (isKeyboardShowing) {
            onKeyboardShow(keyboardHeightIfIsKeyboardShowing)
        } else {
            onKeyboardHide()
        }
    }

    override fun finish() {
        super.finish()
        // Calls this class's no-argument hook, not the framework transition method, so a subclass
        // override runs right after finishing.
        overridePendingTransition()
    }

    inner class OnItemClickListener : Xiu8ToolBar.OnItemClickListener {
        override fun onItemClick(which: Int) {
            // Codes 100, 101 and 102 map to the left icon and the two right icons; any other code
            // is ignored.
            when (which) {
                100 -> {
                    onToolBarLeftIconClick()
                }

                101 -> {
                    onToolBarRightIcon1Click()
                }

                102 -> {
                    onToolBarRightIcon2Click()
                }
            }
        }
    }
}
