/*
 * Shows a bottom-anchored dialog listing past activity items, loaded once the view exists.
 * showDialog adds at most one instance under a fixed tag. onViewCreated binds the layout and calls
 * loadHistory, whose result decides what fills mRootLayout: a titled list for a non-empty result,
 * an empty view for an empty one, or an error view whose click runs loadHistory again. Tapping a
 * list item hands the host activity to that item and closes the dialog.
 */
package com.galnotec.live.room.container.entries

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.res.lib.widget.Xiu8EmptyView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorraro.base.RoomSizeConstants
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.FWboDialogParent
import com.galnotec.live.room.container.base.IHdOptionItem
import com.galnotec.live.room.container.base.RoomHdModel
import com.galnotec.live.room.container.entries.widget.TitleRecyclerView
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.DialogHistoryContainerBinding

@NBSInstrumented
class OptionHisActDialog : FWboDialogParent(R.layout.dialog_history_container) {

    companion object {

        @JvmStatic
        fun showDialog(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            // An instance already registered under this tag turns the call into a no-op, so
            // repeated taps do not stack two dialogs.
            if (fm.findFragmentByTag("#RoomOptionHisActDialog") != null) {
                return
            }
            OptionHisActDialog().show(fm, "#RoomOptionHisActDialog")
            // Running the pending show transaction now registers the tag at once, so a second call
            // made right after this one finds it in findFragmentByTag.
            fm.executePendingTransactions()
        }
    }

    override fun setWindowBackground(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        // The caller's isTransparent is ignored and true is passed instead. The dim is then
        // switched off, and the window is pinned to the bottom at full width with the height
        // RoomSizeConstants.getAvailableHeight gives for the activity.
        super.setWindowBackground(params, window, true)
        params?.let {
            it.dimAmount = 0f
            it.gravity = Gravity.BOTTOM
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = RoomSizeConstants.getAvailableHeight(requireActivity())
        }
    }

    private lateinit var mBinding: DialogHistoryContainerBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both display paths read mBinding, so it has to be bound before loadHistory starts its
        // request.
        mBinding = DialogHistoryContainerBinding.bind(view)
        loadHistory()
    }

    private fun showEmptyView(retry: Boolean) {
        val context = mBinding.root.context
        val emptyView = Xiu8EmptyView(context)
        emptyView.setIcon(0)
        // Clearing first keeps mRootLayout holding a single child, whichever state was shown
        // before.
        mBinding.mRootLayout.removeAllViews()
        mBinding.mRootLayout.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, context.dipToPx(300F))
        if (retry) {
            emptyView.showError()
            // A click repeats the whole request, and its result replaces this view through
            // showHistory or showEmptyView.
            emptyView.setSafeClickListener {
                loadHistory()
            }
        } else {
            emptyView.showEmpty()
        }
    }

    private fun showHistory(items: List<IHdOptionItem>) {
        mBinding.mRootLayout.removeAllViews()
        val recyclerView = TitleRecyclerView(requireContext())
        // This is set before data, so every row binds with its tv_tag visible; changing this flag
        // does not trigger a rebind.
        recyclerView.actOver = true
        mBinding.mRootLayout.addView(recyclerView)
        recyclerView.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item !is IHdOptionItem) {
                return@setOnItemClickListener
            }
            // The fragment can be detached by the time of a click. In that case the click is
            // ignored and the dialog stays open.
            val activity = activity ?: return@setOnItemClickListener
            item.historyOptionClick(activity)
            dismiss()
        }
        recyclerView.titleName = "历史活动"
        recyclerView.data = items
    }

    private fun loadHistory() {
        RoomHdModel.fetchHistoryList().lifeOnMain(this).subscribe(CallObserverImpl<List<IHdOptionItem>>().apply {
            setSuccessAction { historyList ->
                if (historyList.isNotEmpty()) {
                    showHistory(historyList)
                } else showEmptyView(false)
            }
            setErrorAction { _, _ ->
                showEmptyView(true)
            }
        })
    }

}
