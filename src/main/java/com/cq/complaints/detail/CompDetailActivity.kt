/*
 * Shows one complaint as a scrolling list of head, message and comment items, and lets the user
 * add a message or a comment. The complaint id comes from the launching intent and is cached in
 * the activity's extras, and the presenter reads it back through getComplaintId when it loads the
 * list. Items returned by onActivityResult or by the comment dialog go into the adapter, and each
 * one's state is stored under "newestState". finish() hands that state back to the caller with
 * RESULT_OK, together with the complaint id.
 */
package com.cq.complaints.detail

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.complaints.R
import com.cq.complaints.bean.CompDetailItemBean
import com.cq.complaints.comment.ComplaintsCommentDialog
import com.cq.complaints.databinding.CompDetailActivityBinding
import com.cq.complaints.message.AddComplaintMessageDialog
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.scrollToLastItem
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import com.cq.res.lib.widget.Xiu8EmptyView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.galnotec.live.app.utils.ActivityPromoter
import com.galnotec.live.immerse2.Xiu8Activity

@NBSInstrumented
class CompDetailActivity : Xiu8Activity(), ICompDetailView {

    /**
     * Built during field initialisation and attached to this view at once; its first loadDetail
     * call only happens from onCreate, once the intent is available.
     */
    private val presenter: CompDetailPresenter = CompDetailPresenter(this)

    /**
     * Set in onCreate; every later callback here depends on it being inflated first.
     */
    lateinit var mBinding: CompDetailActivityBinding

    lateinit var mAdapter: Adapter
    /**
     * Doubles as the adapter's empty state, showing both the error state and the retry action.
     */
    lateinit var mEmptyView: Xiu8EmptyView

    override fun getComplaintId(): Long {
        // read from the intent once, then kept in the activity's extras
        var complaintId = getExtra("complaintId")
        if (complaintId == null) {
            complaintId = intent.getLongExtra("complaintId", 0)
            putExtra("complaintId", complaintId)
        }
        // An intent without the extra yields 0, so the list is then requested for complaint 0.
        return (complaintId as Number).toLong()
    }


    override fun finish() {
        // Only set once an item has been added or replaced during this visit; otherwise no result
        // is set before finishing.
        val newestState = getExtra("newestState") as Int?
        if (newestState != null) {
            val resultData = Intent().putExtra("state", newestState)
                .putExtra("prosecuteId", getComplaintId())
            setResult(Activity.RESULT_OK, resultData)
        }
        super.finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so nothing is appended.
        if (resultCode != Activity.RESULT_OK) return
        // API 33 and above use the typed lookup; older versions use the untyped one, and the safe
        // cast turns an extra of another type into null.
        val bean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data?.getSerializableExtra("result", CompDetailItemBean::class.java)
        } else {
            data?.getSerializableExtra("result") as? CompDetailItemBean
        }
        if (bean != null) {
            // Appends the item and rebinds the old last row so that its divider reappears.
            mAdapter.appendItem(bean)
            mBinding.recyclerView.scrollToLastItem()
            // Remembered so finish() can report the latest state.
            putExtra("newestState", bean.state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = CompDetailActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // A tap on the empty view shows loading and requests the list again.
        mEmptyView = Xiu8EmptyView(this).apply {
            setSafeClickListener {
                showLoading()
                presenter.loadDetail()
            }
        }
        mAdapter = Adapter()
        mAdapter.setEmptyView(mEmptyView)
        // Only clicks on mCommentTv are handled; the adapter registers that child listener for
        // comment rows only.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.mCommentTv) {
                // The dialog is cached in the extras, so repeated taps reuse one instance.
                var dialog = getExtra("ComplaintsCommentDialog") as ComplaintsCommentDialog?
                if (dialog == null) {
                    dialog = ComplaintsCommentDialog(view.context)
                    putExtra("ComplaintsCommentDialog", dialog)
                }
                // The returned bean replaces the row that was clicked rather than being appended.
                dialog.open(getComplaintId()) { bean ->
                    mAdapter.setData(position, bean)
                    mBinding.recyclerView.scrollToLastItem()
                    putExtra("newestState", bean.state)
                }
            }
        }
        mBinding.recyclerView.adapter = mAdapter
        // With no item animator, appended and replaced rows change without animation.
        mBinding.recyclerView.itemAnimator = null

        mBinding.leaveMsgBtn.setSafeClickListener {
            AddComplaintMessageDialog.start(this@CompDetailActivity, getComplaintId())
        }

        // First load; the presenter answers through showList or showError.
        presenter.loadDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showError() {
        mEmptyView.showError()
    }

    /**
     * Replaces the whole list with the freshly loaded items.
     */
    override fun showList(list: List<CompDetailItemBean>) {
        mAdapter.replaceData(list)
        // An empty list hides the button; otherwise its visibility follows the last item's flag.
        mBinding.leaveMsgBtn.isVisible = list.lastOrNull()?.isShowMsgBtn() == true

        mBinding.recyclerView.scrollToLastItem()
    }


    /**
     * Row types 1, 2 and 3 are taken from each bean and map to the head, message and comment
     * layouts.
     */
    class Adapter() :
        BaseMultiItemQuickAdapter<CompDetailItemBean, BaseViewHolder>(null) {

        init {
            addItemType(1, R.layout.comp_detail_head_item_view)
            addItemType(2, R.layout.comp_detail_msg_item_view)
            addItemType(3, R.layout.comp_detail_comment_item_view)
        }

        /**
         * Ids are positions, so they change whenever rows shift.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun appendItem(item: CompDetailItemBean) {
            // Read before adding, so it points at the previous last row: with 3 rows it is 2, and
            // row 2 is rebound after the new row lands at index 3.
            val lastIndex = data.size - 1
            addData(item)
            notifyItemChanged(lastIndex)
        }

        override fun convert(helper: BaseViewHolder, item: CompDetailItemBean) {
            when (helper.itemViewType) {
                // head and message items
                1, 2 -> {
                    helper.loadImageInHolder(R.id.mAvatarIv, item.avatar)
                    helper.setText(R.id.mNickTv, item.nick)
                    helper.setText(R.id.mTimeTv, item.getCompTime())
                    helper.setText(R.id.mContentTv, item.getCompContent())
                    helper.getView<ImgGridView>(R.id.mPicsLayout).setUrls(item.getCompPicture())
                    // The divider is hidden only on the row equal to the list's last item.
                    helper.setVisible(R.id.mLineIv, data.last() != item)
                }
                // comment item
                3 -> {
                    helper.setText(R.id.mContentTv, item.getCompContent())
                    // Registers the child click that the activity's item-child listener handles.
                    helper.addOnClickListener(R.id.mCommentTv)
                }
            }

            // Happen time and mobile exist only on the head row; each view is gone when its text
            // is empty.
            val happenTime = item.getHappenTime()
            if (helper.itemViewType == 1) {
                helper.setText(R.id.mHappenTimeTv, happenTime)
                helper.setGone(R.id.mHappenTimeTv, happenTime.isNotEmpty())

                val mMobile = item.getCompMobile()
                helper.setText(R.id.mMobileTv, mMobile)
                helper.setGone(R.id.mMobileTv, mMobile.isNotEmpty())
            }
        }

    }


    companion object {

        fun start(context: Activity, compId: Long) {
            val intent = Intent(context, CompDetailActivity::class.java)
            intent.putExtra("complaintId", compId)
            // Launched for a result under request code 10031, so the caller can read the state and
            // id set in finish().
            ActivityPromoter.startForResult(context, intent, 10031)
        }

    }


}
