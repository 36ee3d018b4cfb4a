/*
 * Shows a bottom-anchored dialog with a four-column grid of RoomHdV2Item entries, some of which
 * carry a badge dot. showDialog removes any earlier instance before adding a new one.
 * onViewCreated wires the close button and item clicks, starts the list request and registers
 * three counter observers. Each observer writes its value into pointShow on the item whose
 * businessCode matches, then rebinds only that cell. The list and the counters arrive
 * independently, and the adapter's data is where they meet.
 */
package com.galnotec.live.room.container2

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq2.user.lib.FUser
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorraro.base.RoomSizeConstants
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.FWboDialogParent
import com.galnotec.live.room.container2.model.RoomHdV2Item
import com.galnotec.live.room.container2.model.RoomHdV2Jump
import com.galnotec.live.room.container2.model.RoomHdV2Model
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomHdQqBoxDialogBinding

@NBSInstrumented
class RoomHdQqBoxDialog : FWboDialogParent(R.layout.room_hd_qq_box_dialog) {

    companion object {
        /**
         * Dismissal allows state loss, so it works even after the activity has saved its state.
         * Running the pending transactions removes the old fragment before a new one is added
         * under the same tag.
         */
        private fun dismiss(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            fm.findFragmentByTag("RoomHdQqBoxDialog/this")?.let {
                if (it is DialogFragment) {
                    it.dismissAllowingStateLoss()
                    fm.executePendingTransactions()
                }
            }
        }

        @JvmStatic
        fun showDialog(activity: FragmentActivity) {
            // Unlike a call that does nothing when a dialog exists, a repeated call here replaces
            // the open dialog with a new instance that makes its own request.
            dismiss(activity)
            val fm = activity.supportFragmentManager
            val dialog = RoomHdQqBoxDialog()
            dialog.show(fm, "RoomHdQqBoxDialog/this")
            fm.executePendingTransactions()
        }
    }

    override fun setWindowBackground(params: WindowManager.LayoutParams?, window: Window?, isTransparent: Boolean) {
        super.setWindowBackground(params, window, true)
        params?.let {
            it.dimAmount = 0f
            it.gravity = Gravity.BOTTOM
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = RoomSizeConstants.getAvailableHeight(requireActivity())
        }
    }

    lateinit var mBinding: RoomHdQqBoxDialogBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = RoomHdQqBoxDialogBinding.bind(view)
        mBinding.closeIv.setSafeClickListener {
            dismiss()
        }
        val adapter = Adapter()
        adapter.setOnItemClickListener { _, _, i ->
            val data = adapter.getItem(i) ?: return@setOnItemClickListener
            val activity = activity ?: return@setOnItemClickListener
            RoomHdV2Jump.openItem(activity, data)
        }
        mBinding.recyclerView.layoutManager = GridLayoutManager(view.context, 4)
        // With no item animator, the notifyItemChanged calls from counter updates redraw a cell
        // without a change animation.
        mBinding.recyclerView.itemAnimator = null
        mBinding.recyclerView.adapter = adapter
        RoomHdV2Model.fetchTypeList().lifeOnMain(this).subscribe(CallObserverImpl<List<RoomHdV2Item>>().apply {
            setSuccessAction {
                adapter.replaceData(it)
                // Counter refreshes are requested only after the items are in place, so any values
                // they produce can find their items.
                FUser.getCounters().refresh("JoyEggFreeCount")
                FUser.getCounters().refresh("ContributeCarUp")
                FUser.getCounters().refresh("GuardV8Count")
            }
        })
        // Sets the point badge of the item with the given business code
        val updatePointShow: (String, Int) -> Unit = { businessCode: String, show: Int ->
            val index = adapter.data.indexOfFirst { it.businessCode == businessCode }
            if (index != -1) {
                // The item is changed in place, so the badge state survives later rebinds. For
                // example, a GuardV8Count value of 2 sets pointShow to 2 on the Guard item and
                // convert shows item_point, while 0 hides it. A value that arrives before the list
                // has loaded matches no item and is dropped.
                adapter.data[index].pointShow = show
                adapter.notifyItemChanged(index)
            }
        }
        // Each observer is bound to the fragment's lifecycle. The counter names map to differently
        // named business codes: JoyEggFreeCount to JoyEgg and GuardV8Count to Guard.
        FUser.getCounters().getLiveData<Int>("JoyEggFreeCount").observe(this) {
            updatePointShow("JoyEgg", it)
        }
        FUser.getCounters().getLiveData<Int>("ContributeCarUp").observe(this) {
            updatePointShow("ContributeCarUp", it)
        }
        FUser.getCounters().getLiveData<Int>("GuardV8Count").observe(this) {
            updatePointShow("Guard", it)
        }
    }


    class Adapter :
            BaseQuickAdapter<RoomHdV2Item, BaseViewHolder>(R.layout.room_hd_qq_box_rv_item) {
        override fun convert(helper: BaseViewHolder, item: RoomHdV2Item) {
            helper.loadImageInHolder(R.id.item, item.bigImg)
            // The tag view is shown only for a non-empty tagImg and is otherwise removed from
            // layout with GONE. item_point, by contrast, uses setVisible and keeps its space.
            helper.setGone(R.id.item_tag, item.tagImg.isNotEmpty())
            helper.loadImageInHolder(R.id.item_tag, item.tagImg, 0)
            helper.setVisible(R.id.item_point, item.pointShow > 0)
        }
    }


}
