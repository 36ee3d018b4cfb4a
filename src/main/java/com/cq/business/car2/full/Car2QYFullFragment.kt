/*
 * Shows QY car rows, reloads them from the presenter on every resume and turns taps on a row's buy
 * button into an action chosen by carType. Purchases go through FApp, with toast and tracking
 * callbacks. The confirm dialog is drawn inside the host Car2Activity's dialog container, so it
 * only appears when that activity is the host.
 */
package com.cq.business.car2.full

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.cq.business.car2.Car2KXBean
import com.cq.business.car2.Car2QYBean
import com.cq.business.car2.R
import com.cq.business.car2.ann.CarHSAnn
import com.cq.business.car2.databinding.Car2QyFragmentBinding
import com.cq.business.car2.dialog.Car2ConfirmDialog
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.urlEncode
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.app.FApp
import com.galnotec.router.VLRouter

class Car2QYFullFragment: Fragment(R.layout.car2_qy_fragment){
    lateinit var mBinding: Car2QyFragmentBinding
    val presenter: Car2QYFullPresenter = Car2QYFullPresenter(this)
    val mAdapter= Car2QYAdapter(R.layout.car2_qy_item)
    /**
     * Replaces the whole list rather than appending to it, so each reload shows only the latest
     * result.
     */
    fun setItems(items: List<Car2QYBean>){
        mAdapter.replaceData(items)
    }
    fun showPurchaseDialog(){
        val container = findDialogContainer() ?: return
        val dialog = Car2ConfirmDialog(container)
        // This bean only carries the image shown in the dialog.
        val bean = Car2KXBean()
        bean.imgResId=R.drawable.car2_gard_icon_150
         dialog.showItem(bean)
        dialog.setContent("购买成功，请前往心仪主播的直播间，\n在背包中使用（使用后获得座驾）")
        dialog.configureSureButton("去使用") { openRecommendRoom() }
        dialog.show()
    }
    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back from the purchase or routing screens requests the
        // list again.
        presenter.requestList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = Car2QyFragmentBinding.bind(view)
        mBinding.rootView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter=this@Car2QYFullFragment.mAdapter
            this@Car2QYFullFragment.mAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id != R.id.btn_buy) return@setOnItemChildClickListener
                // getOrNull skips a position that no longer exists in the data, and both dispatch
                // and tracking are then skipped.
                this@Car2QYFullFragment.mAdapter.data.getOrNull(position)?.let {
                    this@Car2QYFullFragment.dispatchItem(it)
                    CarHSAnn.trackVisit(it.btnText)
                }
            }
        }

    }
    private fun dispatchItem(item: Car2QYBean){
        when(item.carType){
            1->purchase(item)
            2->VLRouter.start(buildString {
                    append("JHSS://MHT/NobleCenter")
                    append("?from=car2&targetLevel=")
                    append(item.nobleLevel)
                }
                ,context)
            3->loadCars()
        }
    }

    private fun purchase(data: Car2QYBean){
        val activity=activity?:return
        // Tracked before the abroad check, so both branches count as a buy click.
        CarHSAnn.trackBuyClick()
        // In the abroad channel, the user is sent to IM and no purchase is made here, which
        // matches the adapter's "咨询客服获取" label.
        if (FApp.isAbroad()) {
            VLRouter.start("JHSS://MHT/IM", activity)
        } else {
            FApp.purchaseCar(activity,data.carId.toString(), "299",{
                showBuySuccess(data)
            },{ i: Int, s: String? ->
                showBuyFailure(i, s)
            })
        }
            }
    private fun loadCars(){
        presenter.requestInfo()
    }
    private fun findDialogContainer(): ViewDialogContainer? {
        // Null when the fragment is detached or hosted by another activity, and showPurchaseDialog
        // then returns without showing anything.
        return activity?.takeIf { it is Car2Activity }?.let{ it as Car2Activity }?.dialogContainer
    }
    override fun onPause() {
        super.onPause()

    }
    companion object {
        private fun showBuySuccess(bean: Car2QYBean) {
            // A myStates of -1 yields the 购买 wording, and any other value yields 续费.
            val operation = if (bean.myStates == -1) "购买" else "续费"
            ToastUtils.showIgnoringTokenError(operation + "成功")
            CarHSAnn.trackBuyResult(1)
        }
        private fun showBuyFailure(i: Int, s: String?) {
            ToastUtils.showIgnoringTokenError(s)
            CarHSAnn.trackBuyResult(0)
        }
        private fun Car2QYFullFragment.openRecommendRoom(){
            VLRouter.start(buildString {
                append("JHSS://MHT/RecommendRoom")
                append("?type=39&operate=")
                // Encoded so the nested route's own ? and = stay inside the operate value and do
                // not become extra outer parameters.
                append("JHSS://MHT/openBag?goodsId=1242".urlEncode())
            },activity)
        }
    }

}
