/*
 * Shows the user's message conversations through a pull-to-refresh list, with MineMsgPresenter
 * loading the data and calling back through the IMineMsgView methods. Loading runs on every resume
 * and on each pull, and every result callback ends the refresh animation. Tapping a row opens a
 * screen chosen by the conversation's fc string, then clears that row's unread mark locally. A
 * "dark" argument picks the colours used by the background, header, divider and row text.
 */
package com.galnotec.live.msg.mine

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.im.app.ann.ImHSAnn
import com.cq.lib.toast.ToastUtils
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.galnotec.live.app.utils.DataUtil
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar
import com.galnotec.live.msg.bean.ConversationBean
import com.galnotec.live.msg.conversation.ConversationActivity
import com.galnotec.live.msg.model.MsgCountModel
import com.galnotec.live.msg.storynotify.StoryNotifyActivity
import com.galnotec.social.legion.view.join.view.LegionJoinActivity
import com.rensano.android.activity.R

@NBSInstrumented
@Keep
class MineMsgFragment : Fragment(R.layout.mine_msg_fragment), IMineMsgView, BaseQuickAdapter.OnItemClickListener {

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var adapter: Adapter
    private lateinit var emptyTv: TextView
    /**
     * The presenter exists from construction, but its callbacks touch the lateinit views, so
     * results must not arrive before onViewCreated has run.
     */
    private val presenter = MineMsgPresenter(this)
    private var isFirstIn = true

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
        // Reloading on every resume refreshes unread marks after the user returns from a
        // conversation screen.
        presenter.loadConversations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there are no arguments, or the key is absent, the light palette is used.
        val dark = arguments?.getBoolean("dark") ?: false
        view.setBackgroundColor(if (dark) 0xFF120B14.toInt() else 0xFFECECEC.toInt())
        view.findViewById<Xiu8ToolBar>(R.id.mXiu8ToolBar)
            .setOnItemClickListener { activity?.finish() }
        refreshLayout = view.findViewById(R.id.mRefreshLayout)
        (refreshLayout.refreshHeader as? ClassicsHeader)?.run {
            setAccentColor(if (dark) 0xFFFFFFFF.toInt() else 0xFF000000.toInt())
        }
        refreshLayout.setOnRefreshListener {
            presenter.loadConversations()
        }
        view.findViewById<RecyclerView>(R.id.mRv).run {
            layoutManager = LinearLayoutManager(view.context)
            addItemDecoration(Divider(if (dark) 0xFF4B4B4B.toInt() else 0xFFE1E1E1.toInt()))
            // Inside run, adapter refers to the RecyclerView's own property. The next line copies
            // it to the fragment field, casting back from the RecyclerView's general adapter type.
            adapter = Adapter(dark).also {
                it.setOnItemClickListener(this@MineMsgFragment)
            }
            this@MineMsgFragment.adapter = adapter as Adapter
        }
        emptyTv = view.findViewById(R.id.mEmptyTv)
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    override fun showConversationList(conversionBeans: MutableList<ConversationBean>?) {
        emptyTv.visibility = View.GONE
        // A null list throws here, so the presenter has to pass a list to this callback.
        adapter.replaceData(conversionBeans!!)
        refreshLayout.finishRefresh()
    }

    override fun showEmpty() {
        emptyTv.visibility = View.VISIBLE
        adapter.replaceData(emptyList())
        refreshLayout.finishRefresh()
    }

    override fun showError(errorCode: Int, errorMsg: String?) {
        // On error, rows that are already shown are kept, and the empty state appears only when
        // DataUtil.isEmpty reports no current rows.
        if (DataUtil.isEmpty(adapter.data)) {
            showEmpty()
        }
        refreshLayout.finishRefresh()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position with no item gives null, and the click is then ignored.
        val conversation = this.adapter.getItem(position) ?: return

        // Unknown fc values show an upgrade toast and return early, so their unread count stays
        // untouched.
        when (conversation.fc) {
            "MySystemMsg" -> {
                ConversationActivity.start(requireContext(), conversation.fc, conversation.msgName)
                ImHSAnn.trackDetailClick("01-系统消息")
                // The sync send runs the registered receivers before returning, so the home
                // system-message mark is cleared before this handler continues.
                LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcastSync(Intent("mht.action.clear_home_system"));
            }
            "LegionApplyMsg" -> {
                LegionJoinActivity.start(requireContext())
            }
            "MyStoryMsg" -> {
                StoryNotifyActivity.start(requireContext())
                ImHSAnn.trackDetailClick("02-动态消息")
                // Story messages are marked read up to the time of the latest message.
                MsgCountModel.getInstance().markRead("MyStoryMsg", conversation._lastMsgInfo.msgTime)
            }
            "LegionChatMsg" -> {
                ConversationActivity.startWithLegion(requireContext(), conversation.fc, conversation.msgName, conversation.legionId)
            }
            "BroadMsg" -> {
                ConversationActivity.start(requireContext(), conversation.fc, conversation.msgName)
            }
            else -> {
                ToastUtils.showIgnoringTokenError("该版本暂不支持该功能，请升级版本")
                return
            }
        }

        // Only the local copy is cleared and only this row is redrawn, and the next load replaces
        // it with whatever the presenter supplies.
        conversation.unreadNum = 0
        adapter.notifyItemChanged(position)
    }

    class Divider(color: Int) : RecyclerView.ItemDecoration() {
        val paint = Paint().apply {
            this.color = color
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Reserves the 2px that onDraw fills. The last item gets this gap too, but no line is
            // drawn in it.
            outRect.bottom = 2
        }

        // Draws a 2px line below every child except the last one
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // This counts attached children, not the whole data set. For example, 5 visible rows
            // give i = 0..3, so four lines are drawn, and 0 children give an empty range.
            val childCount = parent.childCount
            val left = parent.paddingLeft
            // The lines span the padded content width.
            val right = parent.width - parent.paddingRight

            for (i in 0 until childCount - 1) {
                val child = parent.getChildAt(i)
                c.drawRect(left.toFloat(), child.bottom.toFloat(), right.toFloat(), (child.bottom + 2).toFloat(), paint)
            }
        }
    }

    class Adapter(val isDark: Boolean) : BaseQuickAdapter<ConversationBean, BaseViewHolder>(R.layout.mine_msg_item) {
        public override fun convert(helper: BaseViewHolder, item: ConversationBean) {
            ImageLoader.getInstance().load(item.msgIcon, helper.getView<ImageView>(R.id.mAvatarIv))
            // An unread item only toggles the visibility of this image and sets its background
            // drawable, and no count number is written.
            helper.setVisible(R.id.mUnreadIv, item.unreadNum > 0)
            helper.setImageResource(R.id.mUnreadIv, if (isDark) {R.drawable.im_unread_count_in_bg} else{R.drawable.im_unread_count_out_bg})
            helper.setText(R.id.mNameTv, item.msgName)
            helper.setTextColor(R.id.mNameTv, if (isDark) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
            helper.setText(R.id.mContentTv, item._lastMsgInfo.showText)
            helper.setTextColor(R.id.mContentTv, if (isDark) 0xFFD1D1D1.toInt() else 0xFF888888.toInt())
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Each Tracker hook runs before the matching super call, so the visibility change is
        // reported first.
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Page-style containers report visibility through this hint, and it is forwarded to
        // Tracker as well.
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
