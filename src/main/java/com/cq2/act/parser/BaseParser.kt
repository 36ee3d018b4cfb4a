/*
 * Base for every element parser: the constructor reads size, position, touch margin, background,
 * animation and click from the JSON config, buildView decorates the view returned by the
 * subclass's createView, and createLayoutParams places it in a FrameLayout parent.
 */
package com.cq2.act.parser

import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.bytedance.applog.tracker.Tracker
import com.cq2.act.ActContext
import com.cq2.act.model.getDpValue
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONObject

@NBSInstrumented
internal abstract class BaseParser(val context: ActContext, config: JSONObject) {

    private val width = config.getDpValue(context, "width")
    private val height = config.getDpValue(context, "height")
    private val posX = config.getDpValue(context, "x")
    private val posY = config.getDpValue(context, "y")
    private val offsetX = config.getDpValue(context, "offsetX")
    private val offsetY = config.getDpValue(context, "offsetY")
    /**
     * evRegion widens the touch area on every side without moving or resizing the visible content.
     */
    private val eventRegion = config.getDpValue(context, "evRegion")

    private val bgImage = config.optString("bgImg")
    private val animation = config.optString("animation")

    private val click = Click(config.optJSONObject("click"))

    interface Binding {
        fun bind(msg: JSONObject)
    }

    fun createLayoutParams(): FrameLayout.LayoutParams {
        // Example: width 100 and evRegion 10 give a 120 px frame with start margin posX + offsetX
        // - 10; buildView pads 10 on each side, leaving 100 px for content at the original spot.
        return FrameLayout.LayoutParams(width + eventRegion * 2, height + eventRegion * 2).apply {
            marginStart = posX + offsetX - eventRegion
            topMargin = posY + offsetY - eventRegion
            gravity = Gravity.TOP or Gravity.START
        }
    }

    fun buildView(): View {
        return createView().also { v ->
            v.setPadding(eventRegion, eventRegion, eventRegion, eventRegion)
            // An empty bgImg loads nothing; otherwise the name is resolved through the context and
            // loaded into the view.
            if (bgImage.isNotEmpty()) {
                ImageLoader.getInstance().load(
                    ImageConfig.create(v, context.getImageUrl(bgImage), ImageOptions.create(0), false)
                )
            }
            if (animation.isNotEmpty()) {
                AnimationHolderAttach(v, animation)
            }
            if (click.getAction().isNotEmpty()) {
                // Only elements with a click action get a listener; the action runs between the
                // tracking calls.
                v.setOnClickListener { v ->
                    Tracker.onClick(v)
                    NBSActionInstrumentation.onClickEventEnter(v)
                    context.handleAction(v, click.getAction(), click.getValue())
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        }
    }

    internal class AnimationHolderAttach(private val view: View, animation: String) : View.OnAttachStateChangeListener {
        /**
         * Only "scale" yields an animator, swinging scale between 0.85 and 1.15 over 1000 ms each
         * way, reversing forever; any other name leaves the view still.
         */
        private val animator = if (animation == "scale") {
            ObjectAnimator.ofFloat(this, "scale", 0.85f, 1.15f).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
        } else null

        /**
         * The view's listener list holds this object; the animation starts on each attach and is
         * cancelled on detach.
         */
        init {
            if (animator != null) {
                view.addOnAttachStateChangeListener(this)
            }
        }

        @Keep
        fun setScale(value: Float) {
            view.scaleX = value
            view.scaleY = value
        }

        override fun onViewAttachedToWindow(v: View) {
            animator?.start()
        }

        override fun onViewDetachedFromWindow(v: View) {
            animator?.cancel()
        }
    }

    protected abstract fun createView(): View

    private class Click(click: JSONObject?) {
        /**
         * A missing click object or key gives an empty string.
         */
        private val action = click?.optString("action") ?: ""
        private val value = click?.optString("value") ?: ""

        fun getAction(): String {
            return action
        }

        fun getValue(): String {
            return value
        }
    }

}
