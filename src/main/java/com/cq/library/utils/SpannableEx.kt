/*
 * Builds styled CharSequences through a Helper receiver and provides a movement method that fires
 * clickable spans when a touch is released. buildSpannable runs the caller's block against a fresh
 * Helper, the append extensions add to its text in call order, and that text is returned.
 */
package com.cq.library.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat

val cusLinkMovementMethod by lazy {
    object : LinkMovementMethod() {
        // 抬起时触发所点位置上的第一个 ClickableSpan
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            when (event.action) {

                // Converts the touch point to layout coordinates by subtracting padding and adding
                // scroll; for example, x 50 with left padding 10 and scrollX 0 becomes 40.
                MotionEvent.ACTION_UP -> {
                    var x = event.x

                    var y = event.y

                    x -= widget.totalPaddingLeft

                    y -= widget.totalPaddingTop

                    x += widget.scrollX

                    y += widget.scrollY


                    val layout = widget.layout

                    val line = layout.getLineForVertical(y.toInt())

                    val off = layout.getOffsetForHorizontal(line, x)

                    val spans = buffer.getSpans(off, off, ClickableSpan::class.java)

                    // When spans overlap at the offset, only the first one returned is clicked.
                    if (spans.isNotEmpty()) {
                        val link = spans[0]

                        link.onClick(widget)
                    }
                }
            }

            // Returning true for every event consumes all touches, so the base class's own
            // handling never runs.
            return true
        }
    }
}

fun Helper.appendImageRes(context: Context, resId: Int) {
    (ContextCompat.getDrawable(context, resId) ?: return).let {
        appendImage(it)
    }
}

fun Helper.appendImage(drawable: Drawable){
    text.append(Image(drawable).buildSpannable())
}

fun buildSpannable(action: Helper.() -> Unit): CharSequence {
    val helper = Helper()
    action(helper)
    return helper.text
}

fun Helper.appendText(text: CharSequence) {
    this.text.append(text)
}

/** Appends text styled by block, e.g. appendText(" 5") { setColor("#FF6F6F") }. */
fun Helper.appendText(text: CharSequence, block: Text.() -> Unit) {
    this.text.append(Text(text).apply(block).toSpannable())
}
