/*
 * Lists rights items in a RecyclerView through Car2QYAdapter, and Car2QYPresenter reloads the list
 * on every onResume and calls updateList. A tap on a row's buy button dispatches on carType. Type
 * 1 buys directly, type 2 routes to the noble center, and type 3 asks the presenter to buy, with
 * success opening a confirm dialog in the parent Car2Fragment's dialog container. Each tap also
 * logs a visit event with the item's button text.
 */
package com.cq.business.car2.child

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.cq.business.car2.Car2Fragment
import com.cq.business.car2.Car2KXBean
import com.cq.business.car2.Car2QYBean
import com.cq.business.car2.R
import com.cq.business.car2.ann.CarHSAnn
import com.cq.business.car2.databinding.Car2QyFragmentBinding
import com.cq.business.car2.dialog.Car2ConfirmDialog
import com.cq.lib.toast.ToastUtils
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.app.FApp
import com.galnotec.router.VLRouter

//权益
class Car2QYFragment : Fragment(R.layout.car2_qy_fragment) {

    /**
     * Created with the fragment itself, so the presenter can call back updateList and
     * showPurchaseSuccessDialog.
     */
    private val presenter = Car2QYPresenter(this)
    private lateinit var binding: Car2QyFragmentBinding

    /**
     * Lazy, so a single adapter instance is built on first use and reused each time the view is
     * recreated.
     */
    private val adapter: Car2QYAdapter by lazy {
        Car2QYAdapter(R.layout.car2_qy_item)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        this.binding = Car2QyFragmentBinding.bind(rootView)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)

            adapter = this@Car2QYFragment.adapter
            this@Car2QYFragment.adapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.btn_buy -> {
                        // getOrNull ignores a position that is no longer inside the adapter data.
                        this@Car2QYFragment.adapter.data.getOrNull(position)?.let { data ->
                            handleItemClick(data)
                            //点击事件埋点
                            CarHSAnn.trackVisit(data.btnText)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from routed screens, so item states are
        // fetched again each time.
        presenter.loadList()
    }

    /**
     * carType 1 购买，2 跳转贵族中心，3 请求购买并弹出成功弹窗
     *
     * @param data
     */
    private fun handleItemClick(data: Car2QYBean) {
        when (data.carType) {
            1 -> purchase(data)
            // The item's nobleLevel is passed as targetLevel.
            2 -> VLRouter.start(
                "JHSS://MHT/NobleCenter?from=car2&targetLevel=${data.nobleLevel}", context
            )
            3 -> requestPurchaseResult()
        }
    }

    private fun purchase(data: Car2QYBean) {
        // Without an attached activity, the tap does nothing.
        val context = this.activity ?: return
        // Abroad builds open the IM route instead of starting a purchase.
        if (FApp.isAbroad()) {
            VLRouter.start("JHSS://MHT/IM", context)
            return
        }
        // The carId is sent as a string with a fixed price of "299". The success toast reads
        // "购买成功" when myStates is -1 and "续费成功" otherwise. The failure toast shows the returned
        // message, and the code is ignored.
        FApp.purchaseCar(context, data.carId.toString(), "299", {
            ToastUtils.showIgnoringTokenError(
                "${if (data.myStates == -1) "购买" else "续费"}成功"
            )
        }) { code, message ->
            ToastUtils.showIgnoringTokenError(message)
        }
    }

    fun updateList(list: List<Car2QYBean>) {
        adapter.replaceData(list)
    }

    fun requestPurchaseResult() {
        presenter.requestPurchaseResult()
    }

    fun showPurchaseSuccessDialog() {
        // The dialog is skipped when this fragment is not inside a Car2Fragment or that fragment
        // has no dialog container.
        val container = findDialogContainer() ?: return
        val dialog = Car2ConfirmDialog(
            container
        )
        // A new Car2KXBean with only imgResId set serves as the displayed item.
        dialog.showItem(Car2KXBean().apply {
            imgResId = R.drawable.car2_gard_icon_150
        })
        dialog.setContent(
            "购买成功，请前往心仪主播的直播间，\n在背包中使用（使用后获得座驾）"
        )
        dialog.configureSureButton(btn = "去使用", click = {
            VLRouter.start(
                "JHSS://MHT/openBag?goodsId=1242", activity
            )
        })
        dialog.show()
    }

    private fun findDialogContainer(): ViewDialogContainer? {
        val carFragment = parentFragment as? Car2Fragment
        return carFragment?.dialogContainer
    }
}
