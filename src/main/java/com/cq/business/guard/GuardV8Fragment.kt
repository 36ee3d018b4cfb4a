/*
 * Shows a guard screen whose layout depends on FRoom.isLive(). When it returns true, the guard
 * list is shown; otherwise the content area and pay bar are shown. onViewCreated binds the views,
 * wires the child views to each other through the fragment, then calls loadData. loadData fetches
 * a GuardV8Bean and passes it to bindData, which fills the avatar, car, pay state and list. A
 * failed payment or a reception reported by the car view calls loadData again, so the whole screen
 * refreshes in place. The pay view's select button toggles the popup, and the popup's visibility
 * and chosen goods flow back into the pay view.
 */
package com.cq.business.guard

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.bytedance.applog.tracker.Tracker
import com.cq.business.guard.databinding.FragmentGuardV8Binding
import com.cq.business.guard.model.GuardGoods
import com.cq.business.guard.model.GuardInfoBean
import com.cq.business.guard.model.GuardV8Bean
import com.cq.business.guard.model.GuardV8Model
import com.cq.business.guard.view.GuardV8CarView
import com.cq.business.guard.view.GuardV8PayView
import com.cq.business.guard.view.GuardV8PopupView
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq2.room.lib.FRoom
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain

@NBSInstrumented
class GuardV8Fragment : Fragment(R.layout.fragment_guard_v8) {

    /**
     * Assigned in onViewCreated; reading it before then throws, so every listener below uses it
     * only after the bind.
     */
    lateinit var mBinding: FragmentGuardV8Binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = FragmentGuardV8Binding.bind(view)

        // help
        mBinding.guardBtnHelp.setSafeClickListener { onHelpClick(it) }

        // pay
        mBinding.guardV8Pay.listener = (object : GuardV8PayView.GuardV8PayCallBack {
            override fun onSelectClicked() {
                // Each press opens the popup when hidden and closes it when shown.
                if (mBinding.popup.isVisible) mBinding.popup.hide() else mBinding.popup.show()
            }

            override fun onPayFailed() {
                // Refetches the whole bean so the guard state, speed and list are redrawn from
                // GuardV8Model after the failure.
                loadData()
            }

        })

        // popup
        mBinding.popup.listener = (object : GuardV8PopupView.OnPopupCLickLister {
            override fun onVisibilityChanged(isVisibility: Boolean) {
                // Keeps the pay view's arrow in step with whether the popup is open.
                mBinding.guardV8Pay.setArowState(isVisibility)
            }

            // selected
            override fun onGoodsSelected(item: GuardGoods) {
                // Both a confirmed selection and a preselection put the item into the pay view, so
                // it always shows the latest goods.
                mBinding.guardV8Pay.setGoods(item)
            }

            // picked
            override fun onGoodsPreselected(item: GuardGoods) {
                mBinding.guardV8Pay.setGoods(item)
            }

        })

        // guard list
        mBinding.guardV8Avatar.listener = View.OnClickListener { v ->
            toggleList(v)
        }

        // car
        mBinding.guardV8Car.listener = (object : GuardV8CarView.GuardV8ReceiveCallback {
            override fun onReceived() {
                loadData()
            }

        })

        // visibility
        mBinding.guardV8Pay.isVisible = FRoom.isLive().not()
        // When live, bottomHolder2 and the list show; when not live, the pay bar, bottomHolder1
        // and content show.
        mBinding.bottomHolder1.isVisible = FRoom.isLive().not()
        mBinding.bottomHolder2.isVisible = FRoom.isLive()
        mBinding.guardV8ListView.isVisible = FRoom.isLive()
        mBinding.guardV8Content.isVisible = FRoom.isLive().not()

        // Runs after the listeners and visibility are set, so the views exist when bindData fills
        // them.
        loadData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun onHelpClick(view: View) {
        Tracker.onClick(view)
        NBSActionInstrumentation.onClickEventEnter(view)
        GuardV8HelpFragment.show(parentFragmentManager, FRoom.isLive())
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun toggleList(view: View) {
        Tracker.onClick(view)
        NBSActionInstrumentation.onClickEventEnter(view)
        // The list and content are flipped separately; they start in opposite states, so each tap
        // swaps which one is visible.
        mBinding.guardV8ListView.isVisible = mBinding.guardV8ListView.isVisible.not()

        mBinding.guardV8Content.isVisible = mBinding.guardV8Content.isVisible.not()
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun loadData() {
        // lifeOnMain(this) delivers the result on the main thread and drops it once this
        // fragment's lifecycle ends.
        GuardV8Model.getBroadGuardList()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<GuardV8Bean>().apply {
                setSuccessAction(::bindData)
                setErrorAction(::onError)
            })
    }

    private fun bindData(bean: GuardV8Bean) {
        mBinding.guardV8Avatar.bindData(bean)
        // speed
        mBinding.guardV8Car.bindSpeedList(bean.speedList, bean.speed.toLong())
        // guard state
        mBinding.guardV8Pay.setGuardState(bean.isGuard == 1)
        // list
        showList(bean.list)
    }

    // load errors are ignored
    private fun onError(code: Int, msg: String) {

    }

    /**
     * Replaces the list view's contents; bindData calls it with the fetched list.
     */
    fun showList(list: List<GuardInfoBean>) {
        mBinding.guardV8ListView.setList(list)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Each lifecycle override reports to the tracker before calling super.
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
