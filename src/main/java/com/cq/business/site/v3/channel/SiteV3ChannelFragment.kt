/*
 * Shows a paged list of channel entries for the list kind passed as the "type" argument. The first
 * page loads on the first resume, pull-to-refresh reloads page 1 and load-more appends the next
 * page. Both paths share the page counter, the adapter and a lazily built empty view. Tapping an
 * entry whose isLiving is true opens its room and, for types 1 to 4, records a source label first;
 * any other entry opens the user page. Load callbacks use mBinding, so they depend on
 * onViewCreated having bound the view before onResume starts the first request.
 */
package com.cq.business.site.v3.channel

import android.content.Context
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.site.v3.R
import com.cq.business.site.v3.databinding.SiteV3FragmentUserChannelBinding
import com.cq.business.site.v3.model.ChannelBean
import com.cq.business.site.v3.model.ChannelBroadBean
import com.cq.business.site.v3.model.SiteV3Model
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setTextColorSafely
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.truncateWithSuffix
import com.cq.wobo.role.RoleIcons
import com.cq2.room.lib.ann.RoomHSAnnV2
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.galnotec.router.VLRouter

@NBSInstrumented
class SiteV3ChannelFragment : Fragment(R.layout.site_v3_fragment_user_channel) {

    companion object {

        /**
         * The argument key "type" must match the one read by readChannelType.
         */
        fun newInstance(type: Int) = SiteV3ChannelFragment().also {
            it.arguments = Bundle().apply { putInt("type", type) }
        }

    }

    class Adapter : BaseQuickAdapter<ChannelBroadBean, BaseViewHolder>(R.layout.site_v3_channel_list_item) {
        override fun convert(helper: BaseViewHolder, item: ChannelBroadBean) {
            // The nickname goes through truncateWithSuffix with a limit of 12 and a "..." suffix.
            helper.setText(R.id.user_channel_nick, item.nickName.truncateWithSuffix(12, "..."))
            // In this adapter library, setGone(id, true) makes the view visible, so the state icon
            // is shown on every row.
            helper.setGone(R.id.user_channel_live_state, true)
            helper.setImageResource(
                R.id.user_channel_live_state, item.tagType.let { channelType ->
                    when (channelType) {
                        // tagType 1, 2 and 3 each pick their own drawable, and every other value,
                        // 0 included, falls back to ic_not_live_round.
                        1 -> R.drawable.ic_live_round
                        2 -> R.drawable.ic_mic_round
                        3 -> R.drawable.ic_new_story_round
                        else -> R.drawable.ic_not_live_round
                    }
                }
            )

            helper.loadImageInHolder(R.id.user_channel_cover_iv, item.avatar)
            // The remark is shown only when remark0 is non-empty. For example, "" gives false,
            // which hides the view.
            helper.setGone(R.id.user_channel_remark, item.remark0.takeIf { it.isNotEmpty() }?.let { true } ?: false)
            helper.setText(R.id.user_channel_remark, item.remark0)
            helper.setImageResource(R.id.user_channel_manager, RoleIcons.getRoomRoleIcon(item.role))
        }
    }

    /**
     * Draws a 0.5dp line under each attached child except the last one, ending 16dp short of the
     * right padding edge.
     */
    class Divider(context: Context) : RecyclerView.ItemDecoration() {

        private val paint = Paint().apply {
            color = 0xFFE1E1E1.toInt()
        }

        private val dividerHeight = context.dipToPx(0.5f)
        private val endInset = context.dipToPx(16f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Reserves room below each item so the line drawn in onDraw sits in that gap rather
            // than over the next row.
            outRect.bottom = dividerHeight
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childSize = parent.childCount
            val startX = parent.paddingLeft
            // For example, width 1080, no padding and a 16dp inset at density 3 (48px) give endX =
            // 1032.
            val endX = parent.width - parent.paddingRight - endInset
            // childSize - 1 skips the last attached child. With no children, repeat(-1) draws
            // nothing.
            repeat(childSize - 1) { index ->
                val child = parent.getChildAt(index)
                c.drawRect(
                    startX.toFloat(),
                    child.bottom.toFloat(),
                    endX.toFloat(),
                    (child.bottom + dividerHeight).toFloat(),
                    paint
                )
            }
        }

    }

    /**
     * Lazy, because arguments are set after construction by newInstance.
     */
    private val channelType by lazy { readChannelType() }
    private lateinit var mBinding: SiteV3FragmentUserChannelBinding
    private var page = 1
    private var firstLoad = true
    private val adapter = Adapter()
    /**
     * Built on first access, which needs an attached context. The first access is in
     * onViewCreated.
     */
    private val emptyView by lazy(LazyThreadSafetyMode.NONE) { createEmptyView() }

    /**
     * Without arguments the type is 0, which matches no branch: no report label is sent and the
     * empty text is "".
     */
    private fun readChannelType(): Int = arguments?.getInt("type") ?: 0

    private fun onItemClickInternal(view: View, position: Int) {
        // A position that no longer maps to an item yields null and the click is ignored.
        val channel = adapter.getItem(position) ?: return

        fun report(label: String) {
            RoomHSAnnV2.setRoomFromType("广场" to label)
        }

        when {
            // Only types 1 to 4 report a label before the room opens. Other types open the room
            // without one.
            channel.isLiving -> {
                // 往里报数
                when (channelType) {
                    1 -> report("守护")
                    2 -> report("关注")
                    3 -> report("管理")
                    4 -> report("看过")
                }
                VLRouter.start("JHSS://MHT/Room?roomId=${channel.roomId}", view.context)
            }
            else -> VLRouter.start("JHSS://MHT/UserPage?userId=${channel.userId}", view.context)
        }
    }

    private fun requestFirstPage() {
        // Always requests page 1. lifeOnMain ties the subscription to this fragment and delivers
        // results on the main thread.
        SiteV3Model.loadMyRooms(channelType, 1)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<ChannelBean>().also { impl ->
                impl.setSuccessAction { onFirstPageLoaded(it) }
                impl.setErrorAction { code, message -> onFirstPageFailed(code, message) }
            })
    }

    private fun onFirstPageLoaded(data: ChannelBean) {
        page = 1
        // Load-more is enabled only when more than one page exists and the type is not 4, so type
        // 4 never goes past page 1.
        mBinding.refreshLayout.setEnableLoadMore(data.totalPage > 1 && channelType != 4)
        // Replacing the data drops any pages appended earlier, matching the reset of page to 1.
        adapter.replaceData(data.list)
        mBinding.refreshLayout.finishRefresh()
        // The empty view starts INVISIBLE and becomes visible only after the first response, so
        // the empty message cannot appear before any data has arrived.
        emptyView.visibility = View.VISIBLE
    }

    private fun onFirstPageFailed(code: Int, message: String?) {
        // Clearing the list on failure lets the adapter show the empty view instead of stale rows.
        adapter.replaceData(emptyList())
        mBinding.refreshLayout.finishRefresh()
        emptyView.visibility = View.VISIBLE
    }

    private fun requestNextPage() {
        // page is advanced only on success, so a failed request is retried with the same number.
        // For example, page 2 requests 3, and success sets page to 3.
        val nextPage = page + 1
        SiteV3Model.loadMyRooms(channelType, nextPage)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<ChannelBean>().also { impl ->
                impl.setSuccessAction { onNextPageLoaded(nextPage, it) }
                impl.setErrorAction { code, message -> onNextPageFailed(code, message) }
            })
    }

    private fun onNextPageLoaded(nextPage: Int, data: ChannelBean) {
        page = nextPage
        adapter.addData(data.list)
        // For example, with totalPage 3 and nextPage 3, load-more is closed with no more data.
        if (nextPage >= data.totalPage) mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
        else mBinding.refreshLayout.finishLoadMore()
    }

    private fun onNextPageFailed(code: Int, message: String?) {
        mBinding.refreshLayout.finishLoadMore()
    }

    private fun createEmptyView(): TextView {
        return TextView(requireContext()).also {
            it.setTextColorSafely("#B4B0AA")
            it.textSize = 14f
            it.gravity = Gravity.CENTER
            it.text = when (channelType) {
                1 -> "客官你还没有守护任何主播哟 ~"
                2 -> "客官你还没有关注任何主播哟 ~"
                3 -> "客官你还没有管理任何直播间哟 ~"
                4 -> "客官你还没有看过任何主播哟 ~"
                else -> ""
            }
            it.visibility = View.INVISIBLE
        }
    }

    private fun onRefresh(layout: RefreshLayout) = requestFirstPage()

    private fun onLoadMore(layout: RefreshLayout) = requestNextPage()

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
        // The automatic load happens only on the first resume. Later resumes keep the current list
        // until the user refreshes.
        if (firstLoad) {
            firstLoad = false
            requestFirstPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound here before any request can start, since the first request is issued in onResume.
        mBinding = SiteV3FragmentUserChannelBinding.bind(view)
        mBinding.refreshLayout.setOnRefreshListener(::onRefresh)
        mBinding.refreshLayout.setOnLoadMoreListener(::onLoadMore)

        mBinding.contentRlv.addItemDecoration(Divider(view.context))
        mBinding.contentRlv.layoutManager = LinearLayoutManager(view.context)

        adapter.setEmptyView(emptyView)
        // The fragment's root view is passed only to supply a context for starting routes.
        adapter.setOnItemClickListener { _, _, position -> onItemClickInternal(view, position) }
        mBinding.contentRlv.adapter = adapter
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
