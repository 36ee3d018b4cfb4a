/*
 * A RecyclerView that lays out achievement items in a four-column grid with per-column offsets. It
 * builds its own adapter in init, and setData replaces the adapter's whole list. Items that are
 * not finished are drawn desaturated, with their name in grey text instead of black.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getScreenWidth
import com.cq.room.abv2.achieve.bean.AchieveSectionEntity
import com.rensano.android.activity.R

/**
 * 主播名片成就子RecyclerView
 */
class AnchorCardAchievementsRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet) {

    /**
     * A private field that shadows RecyclerView's own adapter property. It is assigned once in
     * init and used by setData.
     */
    private var adapter: Adapter

    init {
        layoutManager = GridLayoutManager(getContext(), 4)
        adapter = Adapter().also {
            this.adapter = it
        }
        setAdapter(adapter)
        addItemDecoration(object : ItemDecoration() {
            val itemWidth = getContext().dipToPx(44f)
            val edgeMargin = getContext().dipToPx(30f)
            val columnWidth = (getContext().getScreenWidth() - edgeMargin) / 4
            // For example, with a 1080px screen where 44dp is 132px and 30dp is 90px: columnWidth
            // = 990/4 = 247 and columnGap = (1080-528-90)/3 = 154. The math assumes each item is
            // itemWidth wide.
            val columnGap = (getContext().getScreenWidth() - itemWidth * 4 - edgeMargin  )/3
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The column comes from adapter position modulo 4, matching the span count above,
                // so changing one requires changing the other. A position of -1 gives -1, and no
                // branch then changes the offsets.
                val column = parent.getChildAdapterPosition(view) % 4
                when (column) {
                    0 -> {
                        outRect.left = 0
                    }
                    1 -> {
                        // Continuing the example: column 1 gets left 39 and right 76, column 2
                        // gets left 76 and right 39, and column 3 gets left 115. The item left
                        // edges land at 0, 286, 570 and 856, spaced roughly 154px apart.
                        outRect.left = columnGap - (columnWidth - itemWidth)
                        outRect.right = columnWidth - outRect.left - itemWidth
                    }
                    2 -> {
                        outRect.right = columnGap - (columnWidth - itemWidth)
                        outRect.left = columnWidth - itemWidth - outRect.right
                    }
                    3 -> {
                        outRect.left = columnWidth - itemWidth
                        outRect.right = 0
                    }
                }
            }
        })
    }

    fun setData(list: List<AchieveSectionEntity>) {
        adapter.setNewData(list)
    }

    class Adapter :
        BaseQuickAdapter<AchieveSectionEntity, BaseViewHolder>(R.layout.item_anchor_card_achieve, mutableListOf()) {
        /**
         * Saturation 0 turns images to grayscale. One filter instance is shared by every row this
         * adapter binds.
         */
        private val grayFilter = ColorMatrixColorFilter(
            ColorMatrix().apply {
                setSaturation(0f)
            }
        )

        override fun convert(helper: BaseViewHolder, item: AchieveSectionEntity) {
            ImageLoader.getInstance().load(
                item.t.goodsUrl,
                helper.getView<ImageView>(R.id.img_gift)
            )
            helper.setText(R.id.tv_gift_name, item.t.goodsName)
            helper.setText(R.id.mStateTv, item.t.progressTxt)
            // Each branch either sets or clears the filter on both images, because recycled views
            // keep whatever state the previous item left.
            if (item.isFinished()) {
                helper.getView<ImageView>(R.id.mBgIv).clearColorFilter()
                helper.getView<ImageView>(R.id.img_gift).clearColorFilter()
            } else {
                helper.getView<ImageView>(R.id.mBgIv).colorFilter = grayFilter
                helper.getView<ImageView>(R.id.img_gift).colorFilter = grayFilter
            }

            // Finished items get a black name and unfinished ones #A0A1AA, matching the grayscale
            // images above.
            helper.setTextColor(R.id.tv_gift_name,
                Color.parseColor(if (item.isFinished()) "#000000" else "#A0A1AA"))
        }
    }
}
