/*
 * Renders a configured run of styled text segments into a centered text view that shrinks to fit.
 * At construction the parser reads the config's children into an ordered list of spans. createView
 * returns a view group, and each bind call resolves every span's value against the incoming
 * message, renders it with the span's own color, size and weight, and joins the results. During
 * measuring the inner text view is scaled down when its natural height exceeds the container's,
 * and layout keeps it centered.
 */
package com.cq2.act.parser

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.cq2.act.ActContext
import com.cq2.act.model.containsDollarSign
import com.cq2.act.model.dropFirstChar
import com.cq2.act.model.ellipsize
import org.json.JSONObject

/**
 * 文字
 */
internal class TextParser(context: ActContext, config: JSONObject) : BaseParser(context, config) {

    /**
     * Spans in the order they appear in children, shared unchanged by every view this parser
     * creates.
     */
    private val spans = mutableListOf<ISpan>()

    init {
        config.optJSONArray("children")?.let {
            for (idx in 0 until it.length()) {
                it.optJSONObject(idx)?.let { span ->
                    if (span.optString("type") == "textSpan") {
                        spans.add(TextSpan(span))
                    }
                }
            }
        }
    }

    private abstract class ISpan(config: JSONObject) {
        val value = config.optString("value")

        /**
         * A null argument falls back to the value configured for the span.
         */
        abstract fun render(value: String?): CharSequence
    }

    private class TextSpan(config: JSONObject) : ISpan(config) {
        /**
         * A missing or smaller size becomes 8, which AbsoluteSizeSpan below applies as dp.
         */
        private val fontSize = config.optInt("fontSize")
            .coerceAtLeast(8)

        /**
         * An empty or missing color falls back to #00FF00.
         */
        private val fontColor = config.optString("fontColor")
            .let { it.ifEmpty { "#00FF00" } }

        private val fontWeight = config.optString("fontWeight")

        /**
         * Passed to ellipsize; a missing key gives 0.
         */
        private val maxLength = config.optInt("maxLength")

        override fun render(value: String?): CharSequence {
            val text = SpannableString((value ?: this.value).ellipsize(maxLength))
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
            // bad fontColor fails at bind time, not at construction.
            val fontColor = Color.parseColor(this.fontColor)
            text.setSpan(ForegroundColorSpan(fontColor), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(AbsoluteSizeSpan(this.fontSize, true), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Only the exact string bold adds a bold style; any other weight renders normal.
            if (fontWeight == "bold") {
                text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return text
        }
    }

    override fun createView(): View {
        return TextBinding(this)
    }

    private class TextBinding(val parser: TextParser) : ViewGroup(parser.context), Binding {
        private val textView = AppCompatTextView(context)

        init {
            textView.gravity = Gravity.CENTER
            addView(textView)
        }

        override fun bind(msg: JSONObject) {
            SpannableStringBuilder().apply {
                for (span in parser.spans) {
                    var value = span.value
                    // A value that passes containsDollarSign is treated as a key: the message
                    // field named by dropFirstChar replaces it, and a missing field yields an
                    // empty string from optString.
                    if (value.containsDollarSign) {
                        value = msg.optString(value.dropFirstChar)
                    }
                    append(span.render(value))
                }
                textView.text = this
            }
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            // Centers the text view; for example, a container 300 wide holding text 200 wide gives
            // offsetX 50.
            val offsetX = (measuredWidth - textView.measuredWidth) / 2
            val offsetY = (measuredHeight - textView.measuredHeight) / 2
            textView.layout(
                offsetX,
                offsetY,
                offsetX + textView.measuredWidth,
                offsetY + textView.measuredHeight
            )
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Height is left unconstrained so the text view reports its full natural height, which
            // the check below compares against.
            measureChild(textView, widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
            val measuredHeight = textView.measuredHeight
            val ownHeight = getMeasuredHeight()
            if (measuredHeight > ownHeight) {
                // Shrink the text to fit the available height
                val scale = ownHeight.toFloat() / measuredHeight
                textView.scaleX = scale
                textView.scaleY = scale
                return
            }
            // Resets any earlier shrink so the text returns to full size once it fits again.
            textView.scaleX = 1f
            textView.scaleY = 1f
        }
    }
}
