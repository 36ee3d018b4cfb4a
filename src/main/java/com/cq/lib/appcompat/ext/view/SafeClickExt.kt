/*
 * Rejects clicks arriving within an interval of the last accepted one, tracked app-wide by a
 * file-level timestamp or per view in a tag; rejected clicks leave the timestamp unchanged.
 */
@file:JvmName("SafeClickExtKt")

package com.cq.lib.appcompat.ext.view

import android.view.View
import com.cq.lib.appcompat.R

private var lastClickTime = 0L

/**
 * 全局快速点击判定,millis 内的重复点击视为非法
 * return true 非法被拒接 false 合法
 * */
fun isGlobalRapidClick(millis: Long): Boolean {
    val curTime = System.currentTimeMillis()
    if (curTime - lastClickTime < millis) {
        return true
    }
    lastClickTime = curTime
    return false
}

fun View.isRapidClick(): Boolean {
    return isViewRapidClick(500L)
}

fun View.isViewRapidClick(millis: Long): Boolean {
    val lastTag = getTag(R.id.view_safe_click_id) as? Long
    val lastClickTime = lastTag ?: 0L
    val curTime = System.currentTimeMillis()
    // With 500 ms and an accepted click at 1000, one at 1300 is rejected and one at 1600 accepted.
    if (curTime - lastClickTime < millis) {
        return true
    }
    setTag(R.id.view_safe_click_id, curTime)
    return false
}

fun View.setSafeClickListenerWithInterval(millis: Long, l: View.OnClickListener) {
    setOnClickListener {
        if (it.isViewRapidClick(millis)) return@setOnClickListener
        l.onClick(it)
    }
}

fun View.setSafeClickListener(l: View.OnClickListener) {
    setSafeClickListenerWithInterval(500L, l)
}
