/*
 * Hosts the workshop screen as three tabbed child pages plus a help page, and owns the car dialogs
 * those pages share. A radio group drives onTabChecked, which shows the chosen tab's fragment and
 * hides the others in one transaction. The fragment's arguments pick the first tab and give the
 * car tab an optional car id. mBinding is set in onViewCreated, so the dialog getters and anything
 * touching the view work only after that.
 */
package com.cq.business.workshop

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.cq.business.workshop.ann.WorkPHSAnn
import com.cq.business.workshop.car.CarLevelUpResultDialog
import com.cq.business.workshop.car.CarLifeAllTipDialog
import com.cq.business.workshop.car.CarUpPropListDialog
import com.cq.business.workshop.car.CarUpResult1Dialog
import com.cq.business.workshop.car.CarUpResult2Dialog
import com.cq.business.workshop.car.WorkPCarFragment
import com.cq.business.workshop.chat.WorkPChatFragment
import com.cq.business.workshop.databinding.WorkpFragmentBinding
import com.cq.business.workshop.help.WorkpHelperFragment
import com.cq.business.workshop.medal.WorkPMedalFragment
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.huoshan.HsSDK
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import org.json.JSONObject

class WorkshopFragment : Fragment(R.layout.workp_fragment) {

    lateinit var mBinding: WorkpFragmentBinding
    /**
     * One instance per tab lives as long as this fragment, so a tab's state survives switching;
     * keys must match the radio button ids in mTabRg. After recreation the child manager's restored
     * tab (added under its key as tag) is taken instead of a new one.
     */
    val tabFragments by lazy(LazyThreadSafetyMode.NONE) {
        mapOf<Int, Fragment>(
            R.id.mCarTabRb to WorkPCarFragment(), R.id.mMedalTabRb to WorkPMedalFragment(), R.id.mChatTabRb to WorkPChatFragment()
        ).mapValues { childFragmentManager.findFragmentByTag(it.key.toString()) ?: it.value }
    }


    /**
     * Each dialog is built on first access and attached to vdContainer, so it needs mBinding to be
     * bound first; the JvmName keeps this property's getter from clashing on the JVM with the
     * explicit getXxx method of the same name below.
     */
    @get:JvmName("lazy_carLevelUpResultDialog") private val carLevelUpResultDialog by lazy(LazyThreadSafetyMode.NONE) { createCarLevelUpResultDialog() }
    @get:JvmName("lazy_carUpPropListDialog") private val carUpPropListDialog by lazy(LazyThreadSafetyMode.NONE) { createCarUpPropListDialog() }
    @get:JvmName("lazy_carLifeAllTipDialog") private val carLifeAllTipDialog by lazy(LazyThreadSafetyMode.NONE) { createCarLifeAllTipDialog() }
    @get:JvmName("lazy_carUpResult1Dialog") private val carUpResult1Dialog by lazy(LazyThreadSafetyMode.NONE) { createCarUpResult1Dialog() }
    @get:JvmName("lazy_carUpResult2Dialog") private val carUpResult2Dialog by lazy(LazyThreadSafetyMode.NONE) { createCarUpResult2Dialog() }

    private fun createCarUpResult1Dialog(): CarUpResult1Dialog {
        return CarUpResult1Dialog(mBinding.vdContainer)
    }

    private fun createCarUpResult2Dialog(): CarUpResult2Dialog {
        return CarUpResult2Dialog(mBinding.vdContainer)
    }
    /**
     * Reports a label for the tab, empty for an unknown id, then in one transaction shows the
     * checked tab and hides every other tab already added; the first visit to a tab adds it with
     * its key as tag.
     */
    private fun onTabChecked(group: RadioGroup, checkedId: Int) {
        val desc = when (checkedId) {
            R.id.mCarTabRb -> "顶部座驾页面选择按钮"
            R.id.mMedalTabRb -> " 顶部勋章页面选择按钮"
            R.id.mChatTabRb -> " 顶部聊天框页面选择按钮"
            else -> ""
        }
        WorkPHSAnn.reportWorkshopVisit(desc)
        // childFragmentManager throws when this fragment is not attached to a host, so the switch
        // is skipped then instead of crashing.
        val fragmentManager = runCatching { childFragmentManager }.getOrNull() ?: return
        fragmentManager.beginTransaction().apply {
            tabFragments.forEach {
                if (checkedId == it.key) {
                    if (it.value.isAdded) {
                        show(it.value)
                    } else {
                        add(R.id.mChildContainer, it.value, it.key.toString())
                    }
                } else {
                    if (it.value.isAdded) {
                        hide(it.value)
                    }
                }
            }
        }.commit()
        // Runs the transaction at once, so isAdded is already true for this tab when the next
        // check arrives.
        fragmentManager.executePendingTransactions()
    }

    private fun onHelpClicked(view: View) {
        WorkPHSAnn.reportWorkshopVisit("？说明按钮、座驾佩戴按钮、LV3预览按钮")
        // The helper page goes on the back stack, so Back removes it and returns to the tabs.
        childFragmentManager.beginTransaction().add(R.id.mPageContainer, WorkpHelperFragment()).addToBackStack(null).commit()
    }

    private fun updateBalance(balance: Long) {
        // For example, a balance of 1500 shows as "1500个".
        mBinding.tgBalanceTv.text = "${balance}个"
    }

    private fun createCarUpPropListDialog(): CarUpPropListDialog {
        return CarUpPropListDialog(mBinding.vdContainer)
    }

    private fun createCarLevelUpResultDialog(): CarLevelUpResultDialog {
        return CarLevelUpResultDialog(mBinding.vdContainer)
    }

    private fun createCarLifeAllTipDialog(): CarLifeAllTipDialog {
        return CarLifeAllTipDialog(mBinding.vdContainer)
    }

    fun getCarUpPropListDialog(): CarUpPropListDialog = carUpPropListDialog

    /**
     * 重新加载座驾页面
     */
    fun reloadCarTab() {
        // Uses the car tab's single kept instance, so the reload reaches the fragment the user
        // sees.
        val fragment = tabFragments[R.id.mCarTabRb]
        (fragment as WorkPCarFragment).loadCars()
    }

    fun getCarLevelUpResultDialog(): CarLevelUpResultDialog = carLevelUpResultDialog

    fun reportMoneyTag() {
        FUser.getCounters().refresh("MoneyTg")
    }

    fun getCarLifeAllTipDialog(): CarLifeAllTipDialog = carLifeAllTipDialog

    fun getCarUpResult1Dialog(): CarUpResult1Dialog = carUpResult1Dialog

    fun getCarUpResult2Dialog(): CarUpResult2Dialog = carUpResult2Dialog

    override fun onDestroyView() {
        super.onDestroyView()
        FUser.getCounters().refresh("ContributeCarUp")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 把显隐变化传给当前可见的子Fragment
        childFragmentManager.fragments.forEach {
            // Hidden tabs are skipped, so a tab that is not on screen is not told it became
            // visible when this fragment is shown.
            if (it.isHidden) return@forEach
            it.onHiddenChanged(hidden)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = WorkpFragmentBinding.bind(view)
        mBinding.helpIv.setSafeClickListener { onHelpClicked(it) }
        //设置子Fragment的传参
        arguments?.getString("carId")?.toLongOrNull()?.takeIf { it > 0L }?.also { carId ->
            tabFragments[R.id.mCarTabRb]?.apply {
                arguments = Bundle().apply { putString("carId", carId.toString()) }
            }
        }
        // The listener is set before a tab is checked, so the check below goes through
        // onTabChecked; "chatBox" and "medal" pick those tabs, and any other or missing value
        // picks the car tab.
        mBinding.tabRg.setOnCheckedChangeListener { group, checkedId -> onTabChecked(group, checkedId) }
        when (arguments?.getString("tab")) {
            "chatBox" -> mBinding.chatTabRb
            "medal" -> mBinding.medalTabRb
            else -> mBinding.carTabRb
        }.apply { isChecked = true }
        // Balance values from the "ContributeBalance" converter go to updateBalance, bound to this
        // fragment; the next line shows the current value at once.
        FRoom.createConverter("ContributeBalance").parseLong("balance").setSuccessCallback(::updateBalance).subscribeOn(this)
        updateBalance(FUser.getContribute())
        // Only inside WorkPActivity does the label also follow the MoneyTg counter, which
        // reportMoneyTag refreshes.
        if (activity is WorkPActivity) {
            //Workshop页面的余额，要看余额变化
            FUser.getCounters().getLiveData<Long>("MoneyTg").observe(this, ::updateBalance)
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity is WorkPActivity) {
            // Sends "WorkshopVisit" with an empty JSON object on every resume, and only when
            // WorkPActivity is the host.
            JSONObject().apply {
                HsSDK.trackEvent("WorkshopVisit", this)
            }
        }
    }

}
