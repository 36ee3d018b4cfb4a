/*
 * Horizontal list element: a RecyclerView inside a FrameLayout shows one item per JSON object in a
 * message array, each built from the same StackParser template. bind replaces the adapter data,
 * and onBindViewHolder passes each object down its item's view tree.
 */
package com.cq2.act.parser

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cq2.act.ActContext
import com.cq2.act.model.dispatchMessage
import com.cq2.act.model.dropFirstChar
import com.cq2.act.model.getDpValue
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONObject

internal class ListRowParser(context: ActContext, config: JSONObject) : BaseParser(context, config) {

    private val space = config.getDpValue(context, "space")
    /**
     * A missing "item" config yields an empty stack parser rather than null.
     */
    private val item = StackParser(context, config.optJSONObject("item") ?: JSONObject())
    /**
     * Expected as "$key"; bind drops the first character to find the array, so an empty value
     * makes bind throw.
     */
    private val value = config.optString("value")

    override fun createView(): View {
        return ListRowBinding(this)
    }

    private class MItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The item at adapter position 0 gets no gap; every later item
            // gets space on its left.
            if (parent.getChildAdapterPosition(view) != 0) {
                // With space 8, items at positions 1 and 2 each get an 8 px gap on their left.
                outRect.left = space
            }
        }
    }

    private class ListRowBinding(private val parser: ListRowParser) : FrameLayout(parser.context), Binding {

        private val adapter = MAdapter(parser.item)

        init {
            addView(
                RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    addItemDecoration(MItemDecoration(parser.space))
                    adapter = this@ListRowBinding.adapter
                },
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
            )
        }

        override fun bind(msg: JSONObject) {
            // A missing array leaves the current items in place; entries that are not objects are
            // skipped.
            msg.optJSONArray(parser.value.dropFirstChar)?.let { nestedArr ->
                (0 until nestedArr.length()).mapNotNull { nestedArr.optJSONObject(it) }.let(adapter::setItems)
            }
        }

    }

    private class MViewHolder(view: View) : RecyclerView.ViewHolder(view)

    @NBSInstrumented
    private class MAdapter(private val itemParser: StackParser) : RecyclerView.Adapter<MViewHolder>() {

        private val items = mutableListOf<JSONObject>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
            // Each holder gets its own fresh view tree from the shared template, and the
            // template's FrameLayout params are copied into RecyclerView params so size and
            // margins carry over.
            return MViewHolder(itemParser.buildView().apply {
                layoutParams = RecyclerView.LayoutParams(itemParser.createLayoutParams())
            })
        }

        override fun onBindViewHolder(holder: MViewHolder, position: Int) {
            NBSActionInstrumentation.setRowTagForList(holder, position)
            // The item's root is a StackBinding, so dispatchMessage fans the object out to all its
            // children.
            holder.itemView.dispatchMessage(items[position])
        }

        fun setItems(data: List<JSONObject>) {
            // The whole list is replaced and redrawn, not diffed.
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

    }

}
