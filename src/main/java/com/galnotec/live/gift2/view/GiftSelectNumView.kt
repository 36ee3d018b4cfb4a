/*
 * Shows a full-width, 30dp-tall popup holding a horizontal list of GiftSelectBean choices. Tapping
 * an entry reports it to the registered listener and dismisses the popup; with no listener set,
 * the tap only dismisses it.
 */
package com.galnotec.live.gift2.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.dipToPx
import com.galnotec.live.gift2.bean.GiftSelectBean
import com.rensano.android.activity.R

class GiftSelectNumView(context: Context, list: List<GiftSelectBean>) : PopupWindow() {
    
    private var itemSelectListener: SelectGiftNumListener? = null
    
    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = context.dipToPx(30f)
        // A non-null background together with outside touch lets taps outside the popup dismiss
        // it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        
        val adapter = Adapter()
        val listView = RecyclerView(context).apply {
            setPadding(
                context.dipToPx(2f),
                paddingTop,
                context.dipToPx(2f),
                paddingBottom
            )
            // With clipping off, items scroll through the 2dp side padding instead of being cut
            // off at it.
            clipChildren = false
            clipToPadding = false
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter.setOnItemClickListener { _, _, position ->
                val bean = adapter.getItem(position) ?: return@setOnItemClickListener
                itemSelectListener?.onGiftNumSelected(bean)
                dismiss()
            }
            adapter.replaceData(list)
            setAdapter(adapter)
        }
        
        contentView = listView
    }
    
    /**
     * May be set after construction, because the click handler reads the field at click time.
     */
    fun setSelectGiftNumListener(listener: SelectGiftNumListener) {
        itemSelectListener = listener
    }
    
    private class Adapter : BaseQuickAdapter<GiftSelectBean, BaseViewHolder>(R.layout.giftview_select_num_pop_item) {
        override fun convert(helper: BaseViewHolder, item: GiftSelectBean) {
            helper.setText(R.id.mSelectTv, item.text)
            // Each bean supplies its own background drawable as well as its text.
            helper.itemView.background = item.background
        }
    }
    
    interface SelectGiftNumListener {
        fun onGiftNumSelected(bean: GiftSelectBean)
    }
    
}
