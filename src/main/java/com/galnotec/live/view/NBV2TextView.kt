/*
 * Provides a text view that makes ClickableSpans respond to taps and keeps drawables from
 * ImageSpans redrawing and in step with the view's visibility. setText and append switch the
 * movement method to DefaultMovement when the text holds clickable spans. They also register each
 * span drawable in a lazily created set, with this view as its callback. invalidateDrawable
 * redraws the view for registered drawables. The visibility hooks push visibility to those
 * drawables: through onVisibilityAggregated from API 24, and through attach, detach and
 * setVisibility below it.
 */
package com.galnotec.live.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

open class NBV2TextView(
        context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    /**
     * 设置文本：按需切换点击处理，清除旧的 drawable，并重新绑定文本中 ImageSpan 的 drawable
     * @param text CharSequence
     * @param type BufferType
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        updateMovementMethod(text)
        super.setText(text, type)
        // Clearing runs after super.setText and before attachImageSpans, so drawables from the old
        // text lose their callback before the new ones register; append skips this step because
        // the earlier text stays.
        clearDrawables()
        attachImageSpans(text)
    }

    /**
     * 追加文字，并绑定其中 ImageSpan 的 drawable
     * @param text CharSequence
     * @param start Int
     * @param end Int
     */
    override fun append(text: CharSequence?, start: Int, end: Int) {
        updateMovementMethod(text)
        super.append(text, start, end)
        attachImageSpans(text)
    }

    /**
     * textview 中 ImageSpan 的 drawable，随控件可见性更新显示状态
     */
    private var drawables:MutableSet<Drawable>?=null

    /**
     * The set is created only when an ImageSpan drawable is first registered; every other member
     * reads drawables directly and does nothing while it is null.
     */
    private fun getDrawables():MutableSet<Drawable>{
        var _drawables = drawables
        if (_drawables==null){
            _drawables= mutableSetOf()
            drawables = _drawables
        }
        return _drawables
    }

    /**
     * This only ever sets DefaultMovement and never resets it, so once clickable text has appeared
     * the view keeps that movement method.
     */
    fun updateMovementMethod(text: CharSequence?) {
        // 当文本中的字符串可以点击时，修改textView的默认行为
        if (text is Spanned) {
            val clickableSpans = text.getSpans(0, text.length, ClickableSpan::class.java)
            if (clickableSpans.isNotEmpty()) {
                movementMethod = DefaultMovement
            }
        }
    }

    fun attachImageSpans(text: CharSequence?) {
        if (text !is Spanned) return

        val spans = text.getSpans(0, text.length, ImageSpan::class.java)
        if (!spans.isNullOrEmpty()) {
            // Visibility is computed once per call: the view must be attached, its window visible,
            // and it and every ancestor shown; passing true as the restart flag makes each
            // drawable act as if it had just become visible.
            val visible = isAttachedToWindow && windowVisibility == View.VISIBLE && isShown
            for (span in spans) {
                span.drawable?.also {
                    // The callback routes each drawable's invalidateSelf to invalidateDrawable
                    // below; because storage is a set, a drawable shared by several spans is kept
                    // once.
                    it.callback = this
                    it.setVisible(visible, true)
                    getDrawables().add(it)
                }
            }
        }
    }

    /**
     * 清空drawables，并解除其回调
     */
    fun clearDrawables() {
        drawables?.apply {
            forEach {
                it.callback = null
                // Dropping the callback and hiding the drawable stops it from asking this view to
                // redraw after its text is gone.
                it.setVisible(false, false)
            }
            clear()
        }
    }

    /**
     * drawable 属于本控件时刷新 textview
     * @param drawable Drawable
     */
    override fun invalidateDrawable(drawable: Drawable) {
        val drawables = drawables
        // Drawables not in the set, such as the background or compound drawables, go to super so
        // the view handles them as usual.
        if (drawables!= null && drawables.contains(drawable))
            invalidate()
        else
            super.invalidateDrawable(drawable);
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Below API 24 onVisibilityAggregated is not called, so attachment falls back to this
        // view's own visibility flag alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val visible = visibility == View.VISIBLE
            drawables?.forEach { it.setVisible(visible, false) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            drawables?.forEach { it.setVisible(false, false) }
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // From API 24 isVisible combines this view, its ancestors and the window, which is why the
        // older hooks skip their work on these versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            drawables?.apply { forEach { it.setVisible(isVisible, false) } }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val visible = visibility == View.VISIBLE
            drawables?.forEach { it.setVisible(visible, false) }
        }
    }

    /**
     * 只在按下或抬起的位置有 ClickableSpan 时消费触摸事件，抬起时触发点击
     */
    object DefaultMovement : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            // Any exception, such as a null layout before measurement, is swallowed and reported
            // as unhandled, so the view's own touch handling takes over.
            return try {
                handleTouch(widget, buffer, event)
            } catch (ignored: Exception) {
                false
            }
        }

        fun handleTouch(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            var action = event.action

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Touch coordinates become layout coordinates by subtracting padding and adding
                // scroll; for example, x = 50 with totalPaddingLeft 10 and scrollX 0 gives 40.
                var x = event.x - widget.totalPaddingLeft
                var y = event.y - widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val lineY = widget.layout.getLineForVertical(y.toInt())

                val off = widget.layout.getOffsetForHorizontal(lineY, x)

                val links = buffer.getSpans(off, off, ClickableSpan::class.java)

                // Consuming DOWN over a link claims the gesture so the matching UP arrives; only
                // UP fires the click, and only on the first span found at that offset.
                if (links.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget)
                    }
                    return true
                }
            }

            // Touches off a link, and every action other than DOWN or UP, return false so normal
            // view handling applies.
            return false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val mt = movementMethod
        val buffer = text
        // The movement method gets the first chance at the event, but only when the text is
        // Spannable; if it declines, the default TextView handling runs.
        if (mt != null && buffer is Spannable) {
            if (mt.onTouchEvent(this, buffer, event)) {
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
