/*
 * Shows a pageable list of store items, each with an exchange or off-shelf button, plus top
 * buttons that open child sheets for stalls, records and help. onViewCreated binds the views, then
 * creates a Tre2Presenter around this fragment and asks it for the first page. The presenter
 * reports back through showList, appendList, showEmpty, removeItem and showExchangeDialog.
 * mPresenter must exist before any adapter click or refresh listener fires. When hosted by
 * Tre2Activity, the balance view follows the FUser counter stored under MONEY_TAG, and finished
 * exchanges mark that counter changed; under any other host a full-screen guide overlay may be
 * added instead.
 */
package com.cq.business.treasure2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.treasure2.ann.Treasure2HSAnn
import com.cq.business.treasure2.databinding.Tre2FragmentBinding
import com.cq.business.treasure2.dialog.ExchangeDialog
import com.cq.business.treasure2.guide.Tre3GuideView
import com.cq.business.treasure2.guide.Tre3guideManager
import com.cq.business.treasure2.help.Tre2HelperFragment
import com.cq.business.treasure2.record.Tre2RecordFragment
import com.cq.business.treasure2.spot.Tre2StallPFragment
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.huoshan.HsSDK
import com.cq.library.bus.subscribeLifecycle
import com.cq2.user.lib.FUser
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import org.json.JSONObject

@NBSInstrumented
class Tre2Fragment : Fragment(R.layout.tre2_fragment) {

    lateinit var mBinding: Tre2FragmentBinding
    lateinit var mPresenter: Tre2Presenter

    /**
     * Row binder. When exchangeType is 1, the row shows its end time and bottom icons, and its
     * button reflects stock; other types always show the swap image. The user's own rows get an
     * off-shelf button in place of an exchange button.
     */
    val mAdapter = object : BaseQuickAdapter<Tre2Bean, BaseViewHolder>(R.layout.tre2_home_item_view) {
        override fun convert(helper: BaseViewHolder, item: Tre2Bean) {
            val nobleDrawable = item.getNobleLvDrawable()
            ImageLoader.getInstance().load(item.outGoodsImg, helper.getView(R.id.mIvGoodIcon))
            helper.setText(R.id.mTvGoodName, item.outGoodsName)
                    .setText(R.id.mTvNum, "${item.balance}个")
                    .setText(R.id.mTvCondition, item.getCondition(this@Tre2Fragment.context))
                    .setText(R.id.mTvTip, item.outGoodsRemark)
                    .setText(R.id.mTvTime, item.getEndTimeFormat())
                    .setGone(R.id.mTvTime, item.exchangeType != 1)
                    .setText(R.id.mPublisher, item.getPublisher())
                    .setGone(R.id.bottom_icon_layout, item.exchangeType != 1)
                    .setImageDrawable(R.id.iv_noble_icon, nobleDrawable)
                    .setGone(R.id.iv_noble_icon, null != nobleDrawable)
                    .setImageDrawable(R.id.iv_level_icon, item.getLevelDrawable())
                    .setVisible(R.id.mIvTagIcon, item.isShowTag())
                    .setVisible(R.id.ivMyself, item.isSelf())
            val btn = helper.getView<ImageView>(R.id.mBtnExchange)
            // Views are recycled, so the enabled flag is reset here first. Otherwise a button
            // disabled for a sold-out row would stay dead when the holder is reused for a row that
            // has stock.
            btn.isEnabled = true
            if (item.isSelf()) {
                btn.setImageResource(R.drawable.tre2_off_shelf)
                btn.setSafeClickListener {
                    offShelfItem(item)
                }
            } else {
                if (item.exchangeType == 1) {
                    // Example: exchangeType 1 with balance 0 shows the "off" image and a disabled
                    // button, so the click listener set below never fires.
                    if (item.balance <= 0) {
                        btn.setImageResource(R.drawable.tre2_btn_exchange_off)
                        btn.isEnabled = false
                    } else {
                        btn.setImageResource(R.drawable.tre2_btn_exchange_on)
                    }
                } else {
                    btn.setImageResource(R.drawable.tre2_jh_on)
                }
                btn.setSafeClickListener {
                    if (item.exchangeType == 1) {
                        Treasure2HSAnn.trackIndexVisit("兑换按钮")
                    } else {
                        Treasure2HSAnn.trackIndexVisit("交换按钮")
                    }
                    exchangeItem(item)
                }
            }
        }

        fun exchangeItem(item: Tre2Bean) {
            mPresenter.loadExchangeInfo(item)
        }

        fun offShelfItem(item: Tre2Bean) {
            mPresenter.offShelfItem(item)
        }
    }

    private fun bindTopButtons() {
        mBinding.btnSpot.setSafeClickListener {
            Tre2StallPFragment.show(childFragmentManager)
            Treasure2HSAnn.trackIndexVisit("摆摊按钮")
        }
        mBinding.btnRecording.setSafeClickListener {
            Tre2RecordFragment.show(childFragmentManager)
            Treasure2HSAnn.trackIndexVisit("记录、顶部问号位置按钮")
        }

        mBinding.btnHelp.setSafeClickListener {
            Tre2HelperFragment.show(childFragmentManager)
            Treasure2HSAnn.trackIndexVisit("记录、顶部问号位置按钮")
        }
    }

    private fun setupList() {
        mBinding.mRv.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            // With no item animator, the notifyItemChanged and notifyItemRemoved calls made after
            // an exchange apply without animation.
            itemAnimator = null
        }
        mBinding.mRefreshLayout.run {
            setOnLoadMoreListener {
                mPresenter.loadNextPage()
            }
            setOnRefreshListener {
                loadData()
            }
        }
    }


    fun removeItem(item: Tre2Bean) {
        // The index is taken before removal because indexOf returns -1 once the item is gone. An
        // item not in the list is simply ignored.
        val index = mAdapter.data.indexOf(item)
        mAdapter.data.remove(item)
        if (index >= 0) {
            mAdapter.notifyItemRemoved(index)
        }
    }

    fun showExchangeDialog(info: ExchangeDialogInfo, item: Tre2Bean) {
        // The callback receives the item's state after the exchange. For exchangeType 1 the new
        // balance is written back even when it is zero, so the row stays and its button turns
        // disabled. For other types a positive balance updates the row, and a balance of 0 or less
        // removes it. The bounds checks skip rows that are no longer in the adapter.
        ExchangeDialog(mBinding.dialogContainer, activity is Tre2Activity).showExchange(info) {
            if (it.exchangeType == 1) {
                item.balance = it.balance
                val index = mAdapter.data.indexOf(item)
                if (mAdapter.data.size > index && index >= 0) {
                    mAdapter.notifyItemChanged(index)
                }
            } else if (it.balance > 0) {
                item.balance = it.balance
                val index = mAdapter.data.indexOf(item)
                if (index >= 0 && mAdapter.data.size > index) {
                    mAdapter.notifyItemChanged(index)
                }
            } else {
                val index = mAdapter.data.indexOf(item)
                if (index >= 0 && mAdapter.data.size > index) {
                    mAdapter.data.removeAt(index)
                    mAdapter.notifyItemRemoved(index)
                }
            }
            // Only under Tre2Activity, where the balance view observes this counter, is it told
            // the money has changed.
            if (activity is Tre2Activity) {
                reportMoneyTg()
            }
        }
    }

    fun loadData() {
        mPresenter.loadFirstPage()
    }

    fun appendList(list: List<Tre2Bean>) {
        // Load-more is finished before the empty check, so an empty last page still stops the
        // footer spinner.
        mBinding.mRefreshLayout.finishLoadMore()
        if (list.isNotEmpty()) {
            mAdapter.addData(list)
        }
    }

    /**
     * A non-empty first page replaces all rows and brings the list back if showEmpty had hidden
     * it. An empty page switches to the empty view.
     */
    fun showList(list: List<Tre2Bean>) {
        mBinding.mRefreshLayout.finishRefresh()
        if (list.isNotEmpty()) {
            mBinding.run {
                mRefreshLayout.visibility = View.VISIBLE
                mEmpty.visibility = View.GONE
                mAdapter.setNewData(list)
            }
        } else {
            showEmpty()
        }
    }

    fun showEmpty() {
        mBinding.run {
            mRefreshLayout.visibility = View.GONE
            mEmpty.visibility = View.VISIBLE
            mRefreshLayout.finishRefresh()
        }
    }

    /**
     * Fed both by the counter LiveData, when under Tre2Activity, and by FUser.getContribute() on
     * every resume.
     */
    private fun updateBalance(balance: Long) {
        mBinding.mBalanceView.setCount(balance)
    }

    fun reportMoneyTg() {
        FUser.getStore().notifyChanged(MONEY_TAG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must be set before bindTopButtons and setupList, which read it. The
        // presenter must be created before loadData.
        mBinding = Tre2FragmentBinding.bind(view)
        bindTopButtons()
        setupList()
        mPresenter = Tre2Presenter(this)
        loadData()
        // Any publisher of this bus key forces a reload of the first page while the fragment's
        // view lifecycle is active.
        viewLifecycleOwner.run {
            subscribeLifecycle<Any>("tre2.refresh.notify.428") {
                loadData()
            }
        }
        if (activity is Tre2Activity) {
            // Observation is tied to viewLifecycleOwner, so updates stop when the view is
            // destroyed. The refresh request below is sent for every host, but only this host
            // observes the result.
            FUser.getCounters().getLiveData<Long>(MONEY_TAG).observe(viewLifecycleOwner, ::updateBalance)
        }
        FUser.getCounters().refresh(MONEY_TAG)
        // The overlay is added last, so it draws above every other child of the root. Being
        // clickable, it takes touches that would otherwise reach the list.
        if (activity !is Tre2Activity && !Tre3guideManager.isGuideShown()) {
            var tre3GuiderView = Tre3GuideView(mBinding.root.context)
            tre3GuiderView.isClickable = true
            mBinding.root.addView(
                tre3GuiderView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    private companion object {
        private const val MONEY_TAG = "MoneyTg"
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stops at the first child fragment that is already hidden
        childFragmentManager.fragments.forEach {
            if (it.isHidden) {
                return
            }
            it.onHiddenChanged(hidden)
        }
    }

    override fun onResume() {
        super.onResume()
        // The balance is re-read synchronously on resume rather than waiting for the counter
        // refresh.
        updateBalance(FUser.getContribute())
        if (activity is Tre2Activity) {
            HsSDK.trackEvent("Pavilionvisit", JSONObject())
        }
    }
}
