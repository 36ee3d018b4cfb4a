/*
 * Shows recent results as a horizontal strip inside a LinearLayout and exposes the inflated
 * binding through mBinding. addRecord puts the newest value first and caps the list, while setData
 * replaces the list outright. Each item maps "1" to "3" to a drawable, and tapping any item
 * triggers the header's click.
 */
package com.cq.business.tul.history

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulViewHistoryBinding
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.addItemOffsetDecoration

internal class TulHistoryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflating with this as the root attaches the layout's views directly under this
     * LinearLayout.
     */
    private val binding: TulViewHistoryBinding = TulViewHistoryBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = Adapter()

    val mBinding: TulViewHistoryBinding
        get() = binding

    init {
        gravity = Gravity.CENTER_VERTICAL

        // An item tap reuses whatever click listener ivHeader has, so both share one handler.
        adapter.setOnItemClickListener { _, _, _ ->
            binding.ivHeader.performClick()
        }

        // Without an animator, inserts and removals appear at once.
        binding.rv.itemAnimator = null
        binding.rv.addItemOffsetDecoration(context.dipToPx(2f))
        binding.rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rv.adapter = adapter
    }

    fun addRecord(record: Int) {
        adapter.data.run {
            // The last item is dropped only when the list holds 10 or more, so with 10 items one
            // is removed and the insert brings it back to 10; a longer list from setData loses
            // just one item per call.
            if (size > 9) {
                adapter.remove(lastIndex)
            }
        }
        // Inserting at index 0 keeps the newest record first.
        adapter.addData(0, record.toString())
    }

    fun setData(data: List<String>) {
        adapter.replaceData(data)
    }

    private class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.tul_view_history_item) {

        override fun convert(helper: BaseViewHolder, item: String) {
            val imageDrawable = when (item) {
                "1" -> R.drawable.tul_v3_pic_10
                "2" -> R.drawable.tul_v3_pic_11
                "3" -> R.drawable.tul_v3_pic_12
                else -> 0
            }
            helper.setImageResource(R.id.image, imageDrawable)
        }
    }
}
