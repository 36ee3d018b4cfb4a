/*
 * Shows the user's chat boxes in a three-column grid, with a header for the one currently worn.
 * loadChats fetches the list, shows its first item with states 1 in the header through showChat,
 * and fills the adapter. The wear button on each grid item and the header button both call
 * wearChat. wearChat toggles the box on the server and then calls loadChats again, so the header
 * and the labels always come from a fresh list.
 */
package com.cq.business.workshop.chat

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.workshop.ChatBoxBean
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkshopModel
import com.cq.business.workshop.databinding.WorkpChatFragmentBinding
import com.cq.business.workshop.utils.chatBox
import com.cq.business.workshop.utils.loadImage
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain

/**
 * Desc ：聊天框
 */
@NBSInstrumented
class WorkPChatFragment : Fragment(R.layout.workp_chat_fragment) {
    val adapter = Adapter()
    private lateinit var mBinding: WorkpChatFragmentBinding
    private lateinit var mEmptyView: TextView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = WorkpChatFragmentBinding.bind(view)
        // Built in code and kept hidden until loadChats gets an empty list.
        mEmptyView = TextView(view.context).apply {
            textSize = 12f
            setTextColor(-0xe2c)
            paint.isFakeBoldText = true
            text = "您还未获得聊天框"
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(paddingLeft, context.dipToPx(48f), paddingRight, paddingBottom)
            visibility = View.GONE
        }
        mBinding.recyclerView.layoutManager = GridLayoutManager(view.context, 3)
        adapter.setEmptyView(mEmptyView)
        mBinding.recyclerView.adapter = adapter
        // The lambda's own adapter parameter shadows the field, so the item is read through
        // this.adapter; only mWearingTv is registered as a clickable child, in convert.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = this.adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.mWearingTv -> wearChat(item)
                else -> {

                }
            }
        }
        // showChat stores the worn box on this view; when nothing is worn it holds null and the
        // click does nothing.
        mBinding.wearingTv.setSafeClickListener { view ->
            view.chatBox?.let { wearChat(it) } ?: return@setSafeClickListener
        }
        mBinding.refreshLayout.setOnRefreshListener { loadChats() }
        loadChats()
    }

    private fun loadChats() {
        WorkshopModel.fetchChatBackgroundList().lifeOnMain(this).subscribe(CallObserverImpl<List<ChatBoxBean>>().apply {
            setSuccessAction { list ->
                showChat(list.firstOrNull { it.states == 1 })
                adapter.replaceData(list)
                mEmptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                mBinding.refreshLayout.finishRefresh(true)
            }
            // On failure the grid and header keep their previous contents; only the refresh
            // indicator ends, marked as unsuccessful.
            setErrorAction { code: Int, message: String? ->
                mBinding.refreshLayout.finishRefresh(false)
            }
        })
    }

    fun wearChat(item: ChatBoxBean) {
        // States 1 means worn, so a worn item sends 2 to take it off and any other value sends 1
        // to wear it. For example, states 1 sends 2. Nothing changes locally; the UI only updates
        // through the reload on success.
        val states = if (item.states == 1) 2 else 1
        WorkshopModel.wearChatBackground(item.backId, states)
            .lifeOnMain(this).subscribe(CallObserverImpl<NoResult>().apply {
                setSuccessAction { loadChats() }
            })
    }

    fun showChat(nowChat: ChatBoxBean?) {
        mBinding.wearingTv.chatBox = nowChat
        // Each detail view is shown exactly when the empty placeholders are hidden, and the
        // reverse.
        mBinding.chatIv.visibility = if (nowChat == null) View.GONE else View.VISIBLE
        mBinding.chatNameTv.visibility = if (nowChat == null) View.GONE else View.VISIBLE
        mBinding.chatTimeTv.visibility = if (nowChat == null) View.GONE else View.VISIBLE
        mBinding.wearingTv.visibility = if (nowChat == null) View.GONE else View.VISIBLE
        mBinding.chatEmptyIv.visibility = if (nowChat == null) View.VISIBLE else View.GONE
        mBinding.chatEmptyTv.visibility = if (nowChat == null) View.VISIBLE else View.GONE
        // The visibility changes above must run even for null, so the return comes after them.
        nowChat ?: return
        mBinding.chatIv.loadImage(nowChat.img)
        mBinding.chatNameTv.text = nowChat.name
        mBinding.chatTimeTv.text = nowChat.expireTxt(": ")
    }

    class Adapter : BaseQuickAdapter<ChatBoxBean, BaseViewHolder>(R.layout.workp_chat_rv_item_view) {
        override fun convert(helper: BaseViewHolder, item: ChatBoxBean) {
            helper.getView<View>(R.id.iv_medal).let { it as ImageView }.loadImage(item.img)
            helper.setText(R.id.tv_medal_name, item.name)
            helper.setText(R.id.tv_medal_desc, item.remark)
            // The label follows the same states-1-means-worn rule that wearChat uses.
            helper.setText(R.id.mWearingTv, if (item.states == 1) "取消佩戴" else "佩戴聊天框")
            helper.setText(R.id.tv_time, item.expireTxt())
            // Without this registration the child-click listener set in onViewCreated never fires
            // for this button.
            helper.addOnClickListener(R.id.mWearingTv)
        }

    }

}
