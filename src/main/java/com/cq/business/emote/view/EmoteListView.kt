/*
 * A six-column grid that shows emote images and reports taps. setData replaces the adapter's
 * contents. setItemClickLister maps a tapped position back to its EmoteBean and passes it to a
 * single callback. Each cell shows only the drawable, not the code text.
 */
package com.cq.business.emote.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.emote.R

class EmoteListView : RecyclerView {
    private val adapter = Adapter()

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context, attributeSet
    ) {
        layoutManager = GridLayoutManager(context, 6)
        setAdapter(adapter)
    }

    fun setData(data: List<EmoteBean>) {
        adapter.replaceData(data)
    }

    fun setItemClickLister(callback: (EmoteBean) -> Unit) {
        // Registering again replaces the adapter's single item listener. A null item skips the
        // callback.
        adapter.setOnItemClickListener { _, _, position: Int ->
            adapter.getItem(position)?.let(callback)
        }
    }

    private class Adapter : BaseQuickAdapter<EmoteBean, BaseViewHolder>(
        R.layout.emote_item_view
    ) {
        /**
         * Binds only the image; the emote's name is never displayed in the cell.
         */
        override fun convert(helper: BaseViewHolder, item: EmoteBean) {
            helper.setImageResource(
                R.id.iv,
                item.resId
            )
        }
    }
}
