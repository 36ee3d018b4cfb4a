/*
 * Attaches per-view state to Android views through the extra-value store, and runs a small looping
 * bounce on image views. Each property reads and writes one "@"-prefixed key. Getters cast the
 * stored value back to its type and fall back to a default when the key is absent. Setters of
 * nullable properties remove the key on null instead of storing it. The bounce animator is created
 * once, cached under "@upAnimator", and shared by startUpAnimation and cancelUpAnimation.
 */
package com.cq.business.workshop.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.business.workshop.CarV3Info
import com.cq.business.workshop.ChatBoxBean
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.removeExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue

var View.runnable: Runnable?
    get() = getExtraValue("@runnable") as Runnable?
    set(value) {
        if (value == null) removeExtraValue("@runnable") else putExtraValue("@runnable", value)
    }

/**
 * Reads true when never set, so a view counts as enabled until false is stored explicitly.
 */
var View.isGoodsEnabled: Boolean
    get() = getExtraValue("@isGoodsEnabled") as Boolean? ?: true
    set(value) {
        putExtraValue("@isGoodsEnabled", value)
    }

/**
 * An absent key yields 1L, not 0, so an unset view cannot be told apart from one given car id 1.
 */
var View.carId: Long
    get() = getExtraValue("@carId") as Long? ?: 1L
    set(value) {
        putExtraValue("@carId", value)
    }

var View.carInfo: CarV3Info?
    get() = getExtraValue("@carInfo") as CarV3Info?
    set(value) {
        if (value == null) removeExtraValue("@carInfo") else putExtraValue("@carInfo", value)
    }

/**
 * Unset views read level 1, while upCount and max below default to 0.
 */
var View.carLevel: Int
    get() = getExtraValue("@carLevel") as Int? ?: 1
    set(value) {
        putExtraValue("@carLevel", value)
    }

var View.upCount: Int
    get() = getExtraValue("@upCount") as Int? ?: 0
    set(value) {
        putExtraValue("@upCount", value)
    }

var View.chatBox: ChatBoxBean?
    get() = getExtraValue("@chatBox") as ChatBoxBean?
    set(value) {
        if (value == null) removeExtraValue("@chatBox") else putExtraValue("@chatBox", value)
    }

var View.max: Int
    get() = getExtraValue("@max") as Int? ?: 0
    set(value) {
        putExtraValue("@max", value)
    }

/**
 * Unset views get an empty list; element types are not checked, so callers must cast the items
 * themselves.
 */
var View.propList: List<*>
    get() = getExtraValue("@propList") as List<*>? ?: emptyList<Any>()
    set(value) {
        putExtraValue("@propList", value)
    }

/**
 * Stores a lambda on the view; assigning null removes the key, so the getter returns null again.
 */
var View.probTxtProvider: ((String) -> String)?
    get() = getExtraValue("@probTxtProvider") as ((String) -> String)?
    set(value) {
        if (value == null) removeExtraValue("@probTxtProvider") else putExtraValue("@probTxtProvider", value)
    }

/**
 * Starts a repeating vertical bounce, deferred until the view is attached.
 * The animator is cached on the view and cancelled when the view detaches.
 */
fun ImageView.startUpAnimation() {
    // When attached, the cached animator is reused or a new one is built, and it starts right
    // away.
    if (isAttachedToWindow) {
        var upAnimator = getExtraValue("@upAnimator") as ObjectAnimator?
        if (upAnimator == null) {
            // A negative translationY moves the image up. With REVERSE and INFINITE the view
            // travels from the raised offset down to rest and back, 500 ms each way, so one full
            // bounce takes 1000 ms.
            val distance = -context.dipToPx(3f).toFloat()
            upAnimator = ObjectAnimator.ofFloat(
                this,
                "translationY",
                distance,
                0f
            ).apply {
                duration = 500L
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            // Caching lets later calls and cancelUpAnimation reach this same animator instead of
            // stacking new ones on the view.
            putExtraValue("@upAnimator", upAnimator!!)
        }
        upAnimator!!.start()
    } else {
        // When detached, building and starting the animator waits until attach, using the same
        // steps as the attached branch.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself on detach, so a later re-attach does not start the
                // animation again.
                var upAnimator = v.getExtraValue("@upAnimator") as ObjectAnimator?
                if (upAnimator == null) {
                    val distance = -v.context.dipToPx(3f).toFloat()
                    upAnimator = ObjectAnimator.ofFloat(
                        v,
                        "translationY",
                        distance,
                        0f
                    ).apply {
                        duration = 500L
                        interpolator = LinearInterpolator()
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.REVERSE
                    }
                    v.putExtraValue("@upAnimator", upAnimator!!)
                }
                upAnimator!!.start()
            }

            // Cancelling stops the loop while the view is off screen; cancel leaves translationY
            // at its current value rather than resetting it.
            override fun onViewDetachedFromWindow(v: View) {
                removeOnAttachStateChangeListener(this)
                (v.getExtraValue("@upAnimator") as ObjectAnimator?)?.cancel()
            }

        })
    }
    // When not attached, an animator cached from an earlier run is cancelled now; the deferred
    // listener above starts it again on attach.
    if (!isAttachedToWindow) {
        (getExtraValue("@upAnimator") as ObjectAnimator?)?.cancel()
    } else {
        // When attached, this one-shot listener cancels the animator on the next detach and then
        // unregisters itself.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                removeOnAttachStateChangeListener(this)
                (getExtraValue("@upAnimator") as ObjectAnimator?)?.cancel()
            }

            override fun onViewAttachedToWindow(v: View) {}

        })
    }
}

/**
 * Cancels without clearing the cache, so the next startUpAnimation restarts the same animator from
 * its start values.
 */
fun ImageView.cancelUpAnimation() {
    (getExtraValue("@upAnimator") as ObjectAnimator?)?.cancel()
}

/**
 * Hands the view, the url and the options from ImageOptions.create(0) to the shared ImageLoader
 * instance, which does the loading.
 */
fun ImageView.loadImage(url: String) {
    ImageLoader.getInstance().load(ImageConfig.create(this, url, ImageOptions.create(0)))
}
