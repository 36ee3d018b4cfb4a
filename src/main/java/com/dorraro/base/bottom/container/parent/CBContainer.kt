/*
 * Hosts overlay guide views and clears them on touch: on a down event with children present, every
 * child is removed unless one of them has the slide guide class name. Adding or removing views
 * tracks whether the public chat guide class is present, and the flag is cleared 200 ms after that
 * view is removed, so isPubChatGuideShowing still reports true during that delay.
 */
package com.dorraro.base.bottom.container.parent

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class CBContainer(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    fun isPubChatGuideShowing() = pubChatGuideShowing

    private var pubChatGuideShowing = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (childCount != 0 && ev.action == MotionEvent.ACTION_DOWN) {
            if (!hasSlideGuide) {
                //没有手势引导时移除所有子 View
                removeAllViews()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    val hasSlideGuide: Boolean
        get() {
            // Children are matched by fully qualified class name string, so a renamed or moved
            // guide class no longer matches.
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view.javaClass.name == "com.galnotec.room.zt.base.slide.view.SlideGuideView") {
                    return true
                }
            }
            return false
        }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        if (child == null) return
        if (child.javaClass.name == "com.galnotec.live.guide3.v2509.view.PubChatGuideView") {
            //公聊引导已添加
            pubChatGuideShowing = true
        }
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        if (child == null) return
        if (child.javaClass.name == "com.galnotec.live.guide3.v2509.view.PubChatGuideView") {
            postDelayed({ clearPubChatGuide() }, 200)
        }
    }

    private fun clearPubChatGuide() {
        pubChatGuideShowing = false
    }
}
