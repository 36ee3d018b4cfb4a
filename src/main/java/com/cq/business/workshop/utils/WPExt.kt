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
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.removeExtra
import com.cq.lib.appcompat.ext.extra.putExtra

/**
 * Setting null removes the key, so a later read returns null rather than a stale value.
 */
var View.runnable: Runnable?
    get() = getExtra("@runnable") as Runnable?
    set(value) {
        if (value == null) removeExtra("@runnable") else putExtra("@runnable", value)
    }

/**
 * Reads as true until set, so a view with nothing stored counts as enabled.
 */
var View.isCanUp: Boolean
    get() = getExtra("@isGoodsEnabled") as Boolean? ?: true
    set(value) {
        putExtra("@isGoodsEnabled", value)
    }

/**
 * Defaults to 1 rather than 0 when nothing is stored; callers cannot tell an unset id from an id
 * of 1.
 */
var View.carId: Long
    get() = getExtra("@carId") as Long? ?: 1L
    set(value) {
        putExtra("@carId", value)
    }

var View.carInfo: CarV3Info?
    get() = getExtra("@carInfo") as CarV3Info?
    set(value) {
        if (value == null) removeExtra("@carInfo") else putExtra("@carInfo", value)
    }

var View.carLevel: Int
    get() = getExtra("@carLevel") as Int? ?: 1
    set(value) {
        putExtra("@carLevel", value)
    }

var View.upCount: Int
    get() = getExtra("@upCount") as Int? ?: 0
    set(value) {
        putExtra("@upCount", value)
    }

var View.chatBox: ChatBoxBean?
    get() = getExtra("@chatBox") as ChatBoxBean?
    set(value) {
        if (value == null) removeExtra("@chatBox") else putExtra("@chatBox", value)
    }

var View.max: Int
    get() = getExtra("@max") as Int? ?: 0
    set(value) {
        putExtra("@max", value)
    }

/**
 * Falls back to an empty list, so readers never see null; the element type is unchecked.
 */
var View.propList: List<*>
    get() = getExtra("@propList") as List<*>? ?: emptyList<Any>()
    set(value) {
        putExtra("@propList", value)
    }

var View.probTxtProvider: ((Int) -> String)?
    get() = getExtra("@probTxtProvider") as ((Int) -> String)?
    set(value) {
        if (value == null) removeExtra("@probTxtProvider") else putExtra("@probTxtProvider", value)
    }

/**
 * Starts a repeating vertical bounce, deferred until the view is attached.
 * The animator is cached on the view and cancelled when the view detaches.
 */
fun ImageView.startUpAnimation() {
    if (isAttachedToWindow) {
        // The animator is cached under "@upAnimator" so repeated calls reuse one instance instead
        // of stacking animators on translationY.
        var upAnimator = getExtra("@upAnimator") as ObjectAnimator?
        if (upAnimator == null) {
            // Negative so the view rises: it moves from about 3dp above its rest position down to
            // 0, then reverses.
            val distance = -context.dipToPx(3f).toFloat()
            upAnimator = ObjectAnimator.ofFloat(
                this,
                "translationY",
                distance,
                0f
            ).apply {
                duration = 500L
                interpolator = LinearInterpolator()
                // INFINITE with REVERSE gives an endless up-and-down cycle of 500 ms each way,
                // which only cancel stops.
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            putExtra("@upAnimator", upAnimator)
        }
        upAnimator.start()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself so a later re-attach does not start the animation
                // again.
                removeOnAttachStateChangeListener(this)
                var upAnimator = v.getExtra("@upAnimator") as ObjectAnimator?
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
                    v.putExtra("@upAnimator", upAnimator)
                }
                upAnimator.start()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit

        })
    }
    // If the view is not attached, any cached animator is cancelled right away; the pending attach
    // listener above still restarts it on attach. Once attached, a one-shot detach listener
    // cancels it, so each call adds at most one listener of each kind.
    if (!isAttachedToWindow) {
        (getExtra("@upAnimator") as ObjectAnimator?)?.cancel()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                removeOnAttachStateChangeListener(this)
                (getExtra("@upAnimator") as ObjectAnimator?)?.cancel()
            }

            override fun onViewAttachedToWindow(v: View) {}

        })
    }
}

fun ImageView.cancelUpAnimation() {
    (getExtra("@upAnimator") as ObjectAnimator?)?.cancel()
}

/**
 * Option 0 is passed as the only image option for every load.
 */
fun ImageView.loadImage(url: String) {
    ImageLoader.getInstance().load(ImageConfig.create(this, url, ImageOptions.create(0)))
}
