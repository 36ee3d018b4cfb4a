/*
 * Lists activity items as banners in a vertical list and opens the one tapped. onViewCreated binds
 * the layout and attaches the adapter with a click handler that passes the item to
 * RoomHdV2Jump.openItem. It then fetches the list from RoomHdV2Model and replaces the adapter's
 * data on success. No error action is set, so a failed load leaves the list empty.
 */
package com.galnotec.live.room.container2

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.loadImageInHolder
import com.cq.lib.xok.call.CallObserverImpl
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.container2.model.RoomHdV2Item
import com.galnotec.live.room.container2.model.RoomHdV2Jump
import com.galnotec.live.room.container2.model.RoomHdV2Model
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomHdJcActFragmentBinding

@NBSInstrumented
class RoomJcActFragment : Fragment(R.layout.room_hd_jc_act_fragment) {

    lateinit var mBinding: RoomHdJcActFragmentBinding

    /**
     * Each row shows the item's banner image and tag image, and the text tag view is always
     * hidden.
     */
    class Adapter : BaseQuickAdapter<RoomHdV2Item, BaseViewHolder>(
        R.layout.room_hd_jc_act_rv_item
    ) {

        override fun convert(
            helper: BaseViewHolder,
            item: RoomHdV2Item
        ) {
            helper.loadImageInHolder(R.id.item, item.bannerImg)
            helper.setVisible(R.id.tv_tag, false)
            helper.loadImageInHolder(R.id.iv_tag, item.tagImg, ph = 0)
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = RoomHdJcActFragmentBinding.bind(view)
        val adapter = Adapter()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val activity = activity ?: return@setOnItemClickListener
            RoomHdV2Jump.openItem(activity, item)
        }
        with(mBinding.recyclerView) {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        // lifeOnMain disposes the request with this fragment's lifecycle and delivers results on
        // the main thread, where replaceData swaps in the whole list.
        RoomHdV2Model.fetchActList().lifeOnMain(this).subscribe(
            CallObserverImpl<List<RoomHdV2Item>>().apply {
                setSuccessAction {
                    adapter.replaceData(it)
                }
            }
        )
    }
}
