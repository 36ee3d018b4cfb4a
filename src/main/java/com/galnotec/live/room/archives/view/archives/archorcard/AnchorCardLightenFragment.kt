/*
 * Tab showing a four-column grid of medal items for the room's broadcaster, loaded from
 * ABV2Model.fetchMedalList with FRoom.getBroadId(). onViewCreated sets up pull-to-refresh, the
 * grid spacing, the empty view and a 'more' link, then starts the first load. Pull-to-refresh and
 * taps on the empty view call the same loadBrightList. A successful load replaces the adapter data
 * and writes a lit/total header, while a failed one goes through onRequestFinished. The nested
 * Adapter draws lit items in color and unlit ones in gray.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.getScreenWidth
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.room.abv2.ABV2Model
import com.cq.room.abv2.bright.bean.BrightItemBean
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.FragmentAnchorCardLightenBinding

/**
 * 亮灯tab
 */
class AnchorCardLightenFragment : Fragment(R.layout.fragment_anchor_card_lighten) {
    lateinit var mBinding: FragmentAnchorCardLightenBinding
    val adapter = Adapter()

    //region 初始化
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = FragmentAnchorCardLightenBinding.bind(view)

        mBinding.refreshLayout.apply {
            // Only refresh is enabled; each load replaces the whole adapter list rather than
            // appending to it.
            setEnableLoadMore(false)
            setOnRefreshListener { loadBrightList() }
        }
        mBinding.recyclerView.let {
            it.itemAnimator = null
            val spanCount = 4
            it.layoutManager = GridLayoutManager(it.context, spanCount)
            it.adapter = adapter
            // offsetRight (44dp) is the per-item width used in the spacing math. itemWidth is the
            // grid cell width, and itemSpace is the gap left between columns after four
            // offsetRight widths are placed in the screen width minus 30dp. Example for a 1080px
            // screen at 3x density: offsetRight 132, itemWidth 990/4 = 247, itemSpace (1080 − 528
            // − 90)/3 = 154.
            val offsetRight = it.context.dipToPx(44f)
            val screenWithOutPadding = it.context.getScreenWidth() - it.context.dipToPx(30f)
            val itemWidth = screenWithOutPadding / spanCount
            val itemSpace = (it.context.getScreenWidth() - offsetRight * spanCount - it.context.dipToPx(30f)) / (spanCount - 1)
            // 按列调整左右偏移，使各列之间间距一致
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Offsets per column in that example: column 0 gets 0/0, column 1 left 39 and
                    // right 76, column 2 left 76 and right 39, column 3 left 115 and right 0.
                    // Columns 1 to 3 each give up 115 px, which is itemWidth minus offsetRight.
                    when (parent.getChildAdapterPosition(view) % spanCount) {
                        0 -> {
                            outRect.left = 0
                        }
                        1 -> {
                            outRect.left = itemSpace - (itemWidth - offsetRight)
                            outRect.right = itemWidth - outRect.left - offsetRight
                        }
                        2 -> {
                            outRect.right = itemSpace - (itemWidth - offsetRight)
                            outRect.left = itemWidth - offsetRight - (itemSpace - (itemWidth - offsetRight))
                        }
                        3 -> {
                            outRect.right=0
                            outRect.left = itemWidth - offsetRight
                        }
                    }
                }
            })

        }
        mBinding.emptyView.apply {
            setIcon(0)
            // Tapping the empty view shows loading and retries the fetch, the same as a
            // pull-to-refresh.
            setSafeClickListener {
                showLoading()
                loadBrightList()
            }
        }
        mBinding.tvMore.setSafeClickListener {
            activity?.run {
                VLRouter.start("JHSS://MHT/RoomHd?hd_businessCode=GiftWall",this)
            }
        }
        //net
        loadBrightList()
    }

    //endregion
    //region 加载亮灯信息
    private fun loadBrightList() {
        ABV2Model.fetchMedalList(FRoom.getBroadId())
            .lifeOnMain(this).subscribe(CallObserverImpl<List<BrightItemBean>>().apply {
                // Empty data shows the empty view and blanks the header. Otherwise the header
                // counts lit items: 3 lit out of 8 gives '已点亮 3/8'.
                successAction = { data ->
                    adapter.replaceData(data)
                    mBinding.headerTv.text = if (data.isEmpty()) {
                        mBinding.emptyView.showEmpty()
                        ""
                    } else {
                        mBinding.emptyView.hide()
                        val lightCount = data.filter { it.bright }.count()
                        "已点亮 ${lightCount}/${data.size}"
                    }
                    mBinding.refreshLayout.finishRefresh()
                }
                errorAction = { code, _ ->
                    onRequestFinished()
                }
            })
    }
    //endregion

    //region 网络结束后
    private fun onRequestFinished() {
        // The error state appears only when nothing was loaded before, so a failed refresh keeps
        // the earlier list visible. The refresh is finished either way so the spinner stops.
        if(adapter.data.isEmpty()){
            mBinding.emptyView.showError()
        }
        mBinding.refreshLayout.finishRefresh()
    }
    //endregion
    class Adapter : BaseQuickAdapter<BrightItemBean, BaseViewHolder>(R.layout.item_anchor_card_lighten) {
        /**
         * 置灰filter
         */
        val grayFilter = run {
            // Saturation 0 makes the images grayscale, and all rows share this one filter
            // instance.
            val cm = ColorMatrix()
            cm.setSaturation(0f)
            ColorMatrixColorFilter(cm)
        }

        override fun convert(helper: BaseViewHolder, item: BrightItemBean) {
            helper.itemView.isSelected = item.bright
            ImageLoader.getInstance().load(item.iconUrl, helper.getView(R.id.img_gift))
            helper.setText(R.id.tv_gift_name, item.medalName)
            // Filters are cleared for lit items because a recycled view may still carry the gray
            // filter from an unlit item.
            if (item.bright) {
                helper.getView<ImageView>(R.id.img_gift_bg).clearColorFilter()
                helper.getView<ImageView>(R.id.img_gift).clearColorFilter()
            } else {
                helper.getView<ImageView>(R.id.img_gift_bg).setColorFilter(grayFilter)
                helper.getView<ImageView>(R.id.img_gift).setColorFilter(grayFilter)
            }
            //文字颜色
            val color = if (item.bright) "#000000" else "#A0A1AA"
            helper.getView<TextView>(R.id.tv_gift_name).setTextColorSafely(color)
        }

    }
}
