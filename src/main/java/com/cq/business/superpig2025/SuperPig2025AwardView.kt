/*
 * Displays a grid of awards parsed from a JSON string and tracks the single one the user picked.
 * setData reads actName and awardList, resizes the grid to one column per award and hands the list
 * to the adapter. A click rewrites the isSelect flags and redraws the grid, and selectItem reads
 * those flags back. setSelectable(false) turns the grid into a display only.
 */
package com.cq.business.superpig2025

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.superpig2025.databinding.SuperPigContentViewBinding
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import com.cq.library.json.JsonUtils

@SuppressLint("NotifyDataSetChanged")
class SuperPig2025AwardView(
    context: Context,
    attr: AttributeSet?,
) : LinearLayout(context, attr) {

    private val binding: SuperPigContentViewBinding

    private val adapter: BaseQuickAdapter<SuperPig2025AwardBean, BaseViewHolder> =
        object : BaseQuickAdapter<SuperPig2025AwardBean, BaseViewHolder>(R.layout.item_super_pig_award) {
            // Selected items get the highlight text colour and a background image from the
            // activity's skin folder. Unselected items load an empty URL for the background.
            override fun convert(helper: BaseViewHolder, item: SuperPig2025AwardBean) {
                helper.setText(R.id.tv_award_name, item.awardRemark)
                    .setTextColor(
                        R.id.tv_award_name,
                        if (item.isSelect) Color.parseColor("#FF3C6B") else Color.parseColor("#000000")
                    )
                    .loadImageInHolder(
                        R.id.iv_award_icon,
                        item.awardImg,
                    )
                helper.loadImageInHolder(
                    R.id.iv_award_bg,
                    if (item.isSelect) {
                        // Relies on actName having been set by setData before the adapter binds
                        // items.
                        FSuperPig2025.Image.getOrCreate(this@SuperPig2025AwardView.actName)
                            .getImageUrl("6.png")
                    } else "",
                    0
                )
            }
        }

    val mBinding get() = this.binding

    val mAdapter get() = this.adapter

    private var selectable: Boolean = true

    private var actName: String = ""

    /**
     * Index of the first selected award, or -1 when none is selected or the list is empty.
     */
    val selectItem: Int
        get() = adapter.data.indexOfFirst {
            it.isSelect
        }


    init {
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER
        this.binding = SuperPigContentViewBinding.inflate(LayoutInflater.from(context), this)
        // The grid has two columns until setData replaces the layout manager with one sized to the
        // award count.
        this.binding.mRv.layoutManager = GridLayoutManager(context, 2)
        this.binding.mRv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (!this.selectable) return@setOnItemClickListener;
            adapter.data.forEach {
                it.isSelect = false
            }
            // Leaves only the tapped position selected, so at most one award is selected at a
            // time. For example, tapping position 1 of three awards gives the flags false, true,
            // false.
            adapter.data.forEachIndexed { index, superPig2025AwardBean ->
                superPig2025AwardBean.isSelect = index == position
            }
            adapter.notifyDataSetChanged()
        }
    }

    fun setSelectable(isEnable: Boolean) {
        this.selectable = isEnable
    }

    fun setData(data: String) {
        this.actName = JsonUtils.getString(data, "actName")
        val awardList = JsonUtils.jsonToList(
            JsonUtils.getString(data, "awardList"),
            Array<SuperPig2025AwardBean>::class.java
        ) as List<SuperPig2025AwardBean>
        this.binding.mRv.layoutManager = GridLayoutManager(context, awardList.size)
        this.adapter.setNewData(awardList)
    }

    fun setTopTip(tip: String) {
        this.binding.tvTopTip.text = tip;

    }
}
