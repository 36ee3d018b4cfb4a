/*
 * Shows and hides the soft keyboard for a view through InputMethodManager, and attaches a
 * KeyboardData layout listener to the activity's content view so its callback receives keyboard
 * heights. observeKeyboardView ties that listener to this view's attach state and unregisters it
 * when the view detaches.
 */
@file:JvmName("KeyboardExtKt")

package com.cq.lib.appcompat.ext.keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cq.lib.appcompat.getActivity

fun View.hideKeyboard() {
    // HIDE_NOT_ALWAYS leaves a keyboard that was forced open showing.
    val imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun View.showKeyboard() {
    // With no window yet, the view is neither focused nor given the keyboard.
    if (!isAttachedToWindow) {
        return
    }
    requestFocus()
    val imm = context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.observeKeyboard(callback: Function1<Int, Unit>): KeyboardData {
    val decorView = findViewById<View>(android.R.id.content)
    return decorView.observeKeyboardView(callback)
}

fun View.observeKeyboardView(callback: Function1<Int, Unit>): KeyboardData {
    // Any other view is mapped to the content view of the activity found from its context; if
    // there is none, a KeyboardData on this view is returned without being registered.
    val view = if (id == android.R.id.content) {
        this
    } else {
        context.getActivity()?.findViewById<View>(android.R.id.content)
    }
    if (view != null) {
        val keyboardData = KeyboardData(view, callback)
        // When already attached, the listener is added now. Otherwise it is added on the first
        // attach and removed on the following detach, where that hook removes itself.
        if (isAttachedToWindow) {
            view.viewTreeObserver?.addOnGlobalLayoutListener(keyboardData)
        } else {
            val contentView = view
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    contentView.viewTreeObserver?.addOnGlobalLayoutListener(keyboardData)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Each hook unregisters itself on its first detach, so the layout listener is
                    // not added again on a later attach.
                    this@observeKeyboardView.removeOnAttachStateChangeListener(this)
                    contentView.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardData)
                }

            })
        }
        // When already attached, the hook added here is the one that unregisters the layout
        // listener on detach.
        if (!isAttachedToWindow) {
            view.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardData)
        } else {
            val contentView = view
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    this@observeKeyboardView.removeOnAttachStateChangeListener(this)
                    contentView.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardData)
                }
            })
        }
        return keyboardData
    }
    return KeyboardData(this, callback)
}
