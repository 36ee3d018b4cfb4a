/*
 * Container element: parses its "children" array into parsers once, lays their views out in a
 * FrameLayout, and forwards every message to each child view.
 */
package com.cq2.act.parser

import android.view.View
import android.widget.FrameLayout
import com.cq2.act.ActContext
import com.cq2.act.model.dispatchMessage
import org.json.JSONObject

internal class StackParser(context: ActContext, config: JSONObject) : BaseParser(context, config) {

    val children = mutableListOf<BaseParser>()

    init {
        // Non-object entries and unknown types are skipped; the rest keep array order, which is
        // also drawing order, with later children on top.
        config.optJSONArray("children")?.let { arr ->
            for (i in 0 until arr.length()) {
                val childConf = arr.optJSONObject(i) ?: continue
                when (childConf.optString("type")) {
                    "img" -> children.add(ImgParser(context, childConf))
                    "text" -> children.add(TextParser(context, childConf))
                    "stack" -> children.add(StackParser(context, childConf))
                    "listRow" -> children.add(ListRowParser(context, childConf))
                }
            }
        }
    }

    override fun createView(): View {
        return StackBinding(this).apply {
            children.forEach { addView(it.buildView(), it.createLayoutParams()) }
        }
    }

    private class StackBinding(parser: StackParser) : FrameLayout(parser.context), Binding {
        override fun bind(msg: JSONObject) {
            // Children that are not Bindings ignore the message; nested stacks pass it further
            // down.
            for (i in 0 until childCount) {
                getChildAt(i).dispatchMessage(msg)
            }
        }
    }

}
