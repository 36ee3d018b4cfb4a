/*
 * Shows the avatars of users who liked a story as a row of overlapping images, plus a count line.
 * setData hands the image string list to ItemImageAdapter and hides the whole view when the list
 * is null or empty. HorizontalStackLayoutManager lets LinearLayoutManager lay out the row, then
 * pulls each child left by a growing offset so the items overlap. Separately, the adapter zeroes
 * the first item's start margin after a delay and restores it when the view is rebound.
 */
package com.rensano.dynamic.bundle.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.dipToPx
import com.rensano.dynamic.R
import com.rensano.dynamic.module.like.LikeListBean

class StoryLikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Set only from a non-empty list; a null or empty call leaves the previous value in place.
     */
    private var data: LikeListBean? = null
    private lateinit var rv: RecyclerView
    private var mAdapter: ItemImageAdapter = ItemImageAdapter()
    private lateinit var tvLikeNum: TextView

    init {
        View.inflate(context, R.layout.view_story_info_like, this)
        rv = findViewById<RecyclerView>(R.id.rv).apply {
            this.layoutManager = HorizontalStackLayoutManager(context, HORIZONTAL, false)
            isNestedScrollingEnabled = true

            adapter = mAdapter
        }
        tvLikeNum = findViewById(R.id.tv_like_num)
    }

    @SuppressLint("SetTextI18n")
    public fun setData(data: LikeListBean?) {
        val likeList = data?.list
        if (null == likeList || likeList.isEmpty()) {
            visibility = GONE
            return
        }
        this.data = data
        mAdapter.setNewData(likeList)
        // num is shown as given and is not checked against the list size.
        tvLikeNum.text = "有${data.num}人觉得很赞"
        visibility = VISIBLE
    }
    class ItemImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_story_item_avatar, emptyList()){
        /**
         * Weak keys let recycled or discarded item views drop out. Each entry holds a view's start
         * margin from before setMargins first zeroed it.
         */
        private val defaultMargins = java.util.WeakHashMap<View, Int>()

        override fun convert(helper: BaseViewHolder, item: String?) {
            // layoutPosition 0 is checked at bind time and again when the reset runs; a recycled
            // holder gets its original start margin back on every bind.
            restoreMargins(helper.itemView)
            if (helper.layoutPosition == 0) {
                // The margin reset runs 200 ms later and re-requests layout; it is skipped if the
                // view has been rebound elsewhere by then.
                helper.itemView.postDelayed({
                    if (helper.layoutPosition == 0) {
                        setMargins(helper.itemView)
                    }
                }, 200) // 200 毫秒后执行

            }
            ImageLoader.getInstance().load(item, helper.getView<ImageView>(R.id.iv_avatar))

        }
        /**
         * getOrPut records the margin only on the first zeroing, so a second call cannot store 0
         * as the original.
         */
        private fun setMargins(v: View) {
            if (v.layoutParams is MarginLayoutParams) {
                val params = v.layoutParams as MarginLayoutParams
                defaultMargins.getOrPut(v) { params.marginStart }
                params.marginStart = 0
                v.requestLayout()
            }
        }
        private fun restoreMargins(v: View) {
            // Views that were never zeroed have no entry and are left alone; layout is requested
            // only when the margin actually changes.
            val start = defaultMargins[v] ?: return
            val params = v.layoutParams as? MarginLayoutParams ?: return
            if (params.marginStart != start) {
                params.marginStart = start
                v.requestLayout()
            }
        }
    }
    inner class HorizontalStackLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
        private val offset = context.dipToPx(4f)
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            // Lets the base class place the children, then moves each one: it centres the child
            // vertically and shifts it left by offset times its index among the attached children.
            // With offset 8 px, child 2 moves 16 px left, and a 32 px child in a 40 px tall row
            // gets top 4.
            super.onLayoutChildren(recycler, state)
            for (i in 0 until childCount) {
                val child = getChildAt(i) ?: continue
                // 根据需要计算每个子项的左边距，这里简单设为负值
                val top = (height - child.height) / 2
                val bottom = top + child.height
                val left = getDecoratedLeft(child) - offset * i
                val right = left + child.width

                layoutDecoratedWithMargins(child, left, top, right, bottom)
            }
        }

        /**
         * Horizontal scrolling is turned off, so the stacked row cannot be dragged.
         */
        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

}
