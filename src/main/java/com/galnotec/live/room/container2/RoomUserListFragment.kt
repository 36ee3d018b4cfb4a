/*
 * Shows a live room's user list as a tab strip over a pager of two views, the audience list and
 * the noble list, plus a separate guard view that opens the guard container dialog when tapped.
 * Each title carries a count in brackets. The counts come from the room's current online number,
 * room-number and on-mic events, the noble list's callback and a guard list request. The lifecycle
 * and click overrides call the tracking hooks around the normal behaviour.
 */
package com.galnotec.live.room.container2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.ext.view.addOnPageSelectedListener
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.ext.view.setViewChildrenWithTitles
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.Text
import com.cq.library.utils.buildSpannable
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.constants.UrlConstants
import com.galnotec.live.rank.roomrank.bean.GuarderInfo
import com.galnotec.live.room.audience.RoomAudienceView
import com.galnotec.live.room.noble.noblelist.view.NobleListView
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomHdUserListFragmentBinding

@NBSInstrumented
class RoomUserListFragment:Fragment(R.layout.room_hd_user_list_fragment){

    lateinit var binding: RoomHdUserListFragmentBinding
    /**
     * Index 0 and 1 are the two pager tabs and index 2 is the separate guard view; updateTabNumber
     * relies on this order.
     */
    private val tabTitles = listOf("在线", "贵族", "守护")

    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this,hidden)
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this,isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RoomHdUserListFragmentBinding.bind(view)
        binding.tabGuard.setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            val activity = activity
            if (activity != null) {
                RoomHdV2ContainerDialog.showDialog(activity,"Guard",null)
            }
            NBSActionInstrumentation.onClickEventExit()
        }
        // Keeps every page alive while switching, so the lists are not rebuilt on each swipe.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.setViewChildrenWithTitles(
            arrayOf(
                RoomAudienceView(view.context),
                NobleListView(view.context) {
                    // The noble view reports its count back, and that count becomes the second
                    // tab's title.
                    updateTabNumber(1, it)
                }
            ),tabTitles)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageSelectedListener{
            when(it){
                1->{
                    RoomHSAnn.reportRoomClick("直播间在线列表贵族页点击")
                }
                2->{
                    RoomHSAnn.reportRoomClick("直播间在线列表守护页点击")
                }
            }
        }
        // Seeds the online tab with the number already shown in the room's top bar, if the hosting
        // activity is found.
        FRoomManager.getActivity(view.context)?.let {
            updateTabNumber(0,it.topHolder.onlineNumView.onlineNum)
        }
        // Opens on the page given by the defIndex argument, or on page 0 when there are no
        // arguments.
        binding.viewPager.currentItem = arguments?.getInt("defIndex")?:0
        // Later room-number events overwrite the online count; a missing number parses as 0.
        FRoom.createConverter("RoomUserNumber").parseInt("number", 0).setSuccessCallback{
            updateTabNumber(0,it)
        }.subscribeOn(this)
        FRoom.createConverter("OnMic").parseJsonObjectByKey("broad").setSuccessCallback {
            // A broadcaster with a positive userId going on mic reloads the guard count, because
            // the guard list is requested for the current broadcaster id.
            if(it.optLong("userId")>0L) loadGuarders()
        }.subscribeOn(this)
        loadGuarders()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    /**
     * Builds the tab name at size 13 followed by the bracketed count at size 8, so (0, 25) gives
     * tabTitles[0] then "(25)". Indices outside 0..2 are ignored. Because binding is lateinit, a
     * call before onViewCreated throws.
     */
    private fun updateTabNumber(i:Int,number:Int){
        if(i<0||i>=3) return
        val title = buildSpannable {
            text.append(Text(tabTitles[i]).apply { size(13) }.toSpannable())
            text.append(Text("($number)").apply { size(8) }.toSpannable())
        }
        if(i in 0..1){
            binding.tabLayout.getTabAt(i)?.text = title
        }else{
            binding.tabGuard.text = title
        }
    }

    /**
     * Shows the size of page 1 of the current broadcaster's guard list as the guard count. The
     * result is observed on main, bound to this fragment; for Codes.empty the error action does
     * nothing, so the title keeps its last text.
     */
    private fun loadGuarders(){
        XOk.get(UrlConstants.guardBroadList)
            .addXiu(
                XiuMap.none()
                    .add("userIdStar", FRoom.getBroadId().toString())
                    .add("pageIndex", "1")
                    .add("appId", "1018")
            )
            .asResponseList(GuarderInfo::class.java)
            .map {
                it.size
            }.lifeOnMain(this)
            .subscribe(CallObserverImpl<Int>().apply {
                setSuccessAction {  updateTabNumber(2,it)}
                setCodesAndErrorAction(Codes.empty) { _, _ -> }
            })
    }
}
