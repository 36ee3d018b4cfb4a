/*
 * Shows a paged list of complaints with pull-to-refresh and load-more, handing every request to
 * CompListPresenter and receiving the results through the ICompListView callbacks. onCreate builds
 * the views, wires the refresh and item-click handlers, and then starts the first refresh. The
 * presenter calls replaceList, appendList, insertNewItem and updateEmptyView, and it reads
 * refreshLayout to finish or disable loading. Returned activity results either insert an item,
 * found by its prosecuteId, at the top of the list, or update the state of one existing row in
 * place.
 */
package com.cq.complaints.main

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.complaints.R
import com.cq.complaints.addcomplaints.AddComplaintsActivity
import com.cq.complaints.bean.CompItemBean
import com.cq.complaints.comment.ComplaintsCommentDialog
import com.cq.complaints.databinding.CompListActivityBinding
import com.cq.complaints.detail.CompDetailActivity
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.extra.getOrPutExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.addItemOffsetDecoration
import com.cq.res.lib.widget.Xiu8EmptyView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity

@NBSInstrumented
class CompListActivity : Xiu8Activity(), ICompListView {
    companion object {
        fun start(context: Context) {
            ActivityPromoter.startActivity(context, Intent(context, CompListActivity::class.java))
        }
    }

    /**
     * Created when the field is initialised, with this activity as the view; the presenter
     * attaches itself in its own init block.
     */
    private val presenter = CompListPresenter(this)

    private lateinit var binding: CompListActivityBinding

    /**
     * The presenter reads this at the start of each request, so it must not be used before
     * onCreate assigns binding.
     */
    override val refreshLayout: SmartRefreshLayout
        get() = binding.refreshLayout

    private lateinit var adapter: Adapter
    private lateinit var emptyView: Xiu8EmptyView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CompListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toComplaintBtn.setSafeClickListener { view ->
            AddComplaintsActivity.start(this)
        }

        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // The pull-to-refresh and load-more gestures only start requests; the presenter's
        // callbacks finish the matching animation.
        refreshLayout.setOnRefreshListener { refreshLayout ->
            presenter.refreshList()
        }
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            presenter.loadMore()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Tapping the empty or error view shows the loading state and retries the first-page
        // request.
        emptyView = Xiu8EmptyView(this).apply {
            setEmptyText("近一月无投诉记录")
            setSafeClickListener { view ->
                showLoading()
                presenter.refreshList()
            }
        }

        adapter = Adapter().apply {
            // Only taps on mCommentTv reach this handler, because convert registers that view with
            // addOnClickListener.
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.mCommentTv) {
                    adapter.getItem(position)?.let { item ->
                        (this@CompListActivity.getOrPutExtra("ComplaintsCommentDialog", {
                            ComplaintsCommentDialog(view.context)
                        }) as ComplaintsCommentDialog).open(item.prosecuteId) {
                            item.changeState(7)
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
            setOnItemClickListener { _, view, position ->
                adapter.getItem(position)?.let { item ->
                    CompDetailActivity.start(this@CompListActivity, item.prosecuteId)
                }
            }
            // The adapter shows this view whenever its data is empty.
            setEmptyView(this@CompListActivity.emptyView)
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemOffsetDecoration(bottom = dipToPx(5f))

        // The first page loads here, after the adapter and refresh layout are ready to take the
        // results.
        presenter.refreshList()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            10030 -> {
                // A missing extra reads as -1, and the return exits onActivityResult without
                // opening anything.
                data?.getLongExtra("prosecuteId", -1)?.apply {
                    if (this == -1L) return
                    CompDetailActivity.start(this@CompListActivity, this)
                    // Besides opening the detail screen, this asks the presenter to fetch the same
                    // item so it can be inserted at the top of the list.
                    presenter.fetchDetail(this)
                }
            }
            10031 -> {
                data?.apply {
                    val prosecuteId = getLongExtra("prosecuteId", -1)
                    val state = getIntExtra("state", -1)
                    // The row is searched by prosecuteId, and only the first match has its state
                    // changed. If no row matches, nothing is redrawn.
                    if (prosecuteId != -1L && state != -1) {
                        val list = adapter.data
                        var index = -1
                        for ((index_, item) in list.withIndex()) {
                            if (item.prosecuteId == prosecuteId) {
                                index = index_
                                item.changeState(state)
                                break
                            }
                        }
                        if (index != -1) {
                            adapter.notifyItemChanged(index)
                        }
                        return
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun insertNewItem(item: CompItemBean) {
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // The list counts as scrolled to the top only when row 0 is visible and its top edge is
        // within 8 pixels of the top. For example, a top of -5 scrolls to the new row, while -40
        // leaves the user's position alone.
        val isVisible = if (firstVisibleItemPosition == 0) {
            (layoutManager.findViewByPosition(firstVisibleItemPosition)?.top in -8..8)
        } else false
        adapter.addData(0, item)
        if (isVisible) {
            binding.recyclerView.scrollToPosition(0)
        }
    }

    override fun replaceList(list: List<CompItemBean>) {
        // A refresh that returns no items switches the empty view to its empty state before the
        // data is replaced.
        if (list.isEmpty()) {
            emptyView.showEmpty()
        }
        adapter.replaceData(list)
    }

    override fun appendList(list: List<CompItemBean>) {
        adapter.addData(list)
    }

    override fun updateEmptyView() {
        // After a failed refresh, the error state is shown only when no rows are loaded; rows
        // already on screen are kept.
        if (adapter.data.isEmpty()) {
            emptyView.showError()
        }
    }

    class Adapter : BaseQuickAdapter<CompItemBean, BaseViewHolder>(R.layout.comp_list_item_view) {
        override fun convert(helper: BaseViewHolder, item: CompItemBean) {
            helper.setText(R.id.mContentTv, "投诉内容: ${item.content}")
            helper.setText(R.id.mTimeTv, item.getCompTime())
            helper.setText(R.id.mStateTv, item.getCompState())
            // In this adapter, setGone with true keeps the view visible, so the handling time
            // shows only when it is non-empty.
            helper.setText(R.id.mOptTimeTv, item.getCompOptTime())
                .setGone(R.id.mOptTimeTv, item.getCompOptTime().isNotEmpty())

            val isShowComment = item.isShowCommentBtn()

            // The comment button and its divider appear together, only when isShowCommentBtn is
            // true.
            helper.setGone(R.id.mCommentLine, isShowComment)
                .setGone(R.id.mCommentTv, isShowComment)
                .addOnClickListener(R.id.mCommentTv)
        }
    }
}
