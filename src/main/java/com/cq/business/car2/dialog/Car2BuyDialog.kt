/*
 * Shows a full-width bottom sheet where the user picks one sale option for a Car2KXBean and sends
 * a buy request for it. bindData fills in the name, level image, button label and a three-column
 * grid of SaleBean entries, selects the first entry and shows its prices. Tapping an entry moves
 * the single selection and refreshes the prices. purchase reads the selected entry and the bound
 * bean, calls Car2Model.buyCar, and on the reply shows a Car2ConfirmDialog with the outcome.
 * bindData must run before purchase, because until then carBean is the empty bean and purchase
 * returns without sending a request.
 */
package com.cq.business.car2.dialog

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.car2.Car2KXBean
import com.cq.business.car2.Car2Model
import com.cq.business.car2.R
import com.cq.business.car2.SaleBean
import com.cq.business.car2.ann.CarHSAnn
import com.cq.business.car2.databinding.Car2BuyDialogBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.api.NoResult
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.dialog.LoadingDialog
import com.galnotec.router.VLRouter

@SuppressLint("ViewConstructor")
class Car2BuyDialog(
    val container: ViewDialogContainer,
    private val isFull: Boolean = false,
) : ViewDialog(container) {
    private val binding = Car2BuyDialogBinding.inflate(LayoutInflater.from(context))

    /**
     * Binds each SaleBean to a cell: the tag image comes from discountImg, and the day count and
     * selected look on both the text and the bg view follow item.isSelect.
     */
    inner class BuyAdapter :
        BaseQuickAdapter<SaleBean, BaseViewHolder>(R.layout.car2_buy_item) {
        override fun convert(holder: BaseViewHolder, item: SaleBean) {
            ImageLoader.getInstance()
                .load(ImageConfig.create(holder.getView<ImageView>(R.id.iv_tag), item.discountImg, ImageOptions.create(0, 0)))
            holder.getView<TextView>(R.id.tv_day).apply {
                text = "${item.day}天"
                isSelected = item.isSelect
                paint.isFakeBoldText = item.isSelect
            }
            holder.getView<View>(R.id.bg).isSelected = item.isSelect
        }
    }

    private val adapter = BuyAdapter()
    private var carBean = Car2KXBean.getEmpty()
    private val loadingDialog = LoadingDialog(context).apply { hideText() }

    init {
        setContentView(binding.root)
        binding.mRv.run {
            // Three columns with vertical scrolling turned off, so the grid itself does not scroll
            // inside the dialog.
            layoutManager = object : GridLayoutManager(context, 3) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = this@Car2BuyDialog.adapter
            // With no item animator, the full-range change notifications below rebind cells
            // without running change animations.
            itemAnimator = null
        }
        // The strike-through flag is added to the paint's existing flags, so the original price
        // is drawn struck through.
        binding.tvPrice.paint.flags = binding.tvPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Keeps exactly one entry selected. For example, tapping position 2 sets isSelect to true
        // there and false on 0, 1 and the rest. The whole range is then rebound so both the old
        // and the new cell redraw.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { index, saleBean ->
                saleBean.isSelect = index == position
            }
            adapter.data.getOrNull(position)?.run { updatePrice(this) }
            adapter.notifyItemRangeChanged(0, adapter.data.size)
        }


        binding.btnBuy.setSafeClickListener {
            purchase()
        }
        binding.btnClose.setSafeClickListener {
            dismiss()
        }
    }

    /**
     * Stretches the dialog to the container's full width and pins it to the bottom.
     */
    override fun applyLayoutParams(params: FrameLayout.LayoutParams) {
        super.applyLayoutParams(params)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
    }

    fun bindData(bean: Car2KXBean) {
        carBean = bean
        // myStates == -1 picks the first-purchase look, a fixed level-1 image and the buy label.
        // Any other value uses the bean's own carLevelResId and the renew label.
        if (bean.myStates == -1) {
            binding.ivLevel.setImageResource(R.drawable.car2_level_1)
            binding.btnBuy.text = "购买座驾"
        } else {
            binding.ivLevel.setImageResource(bean.carLevelResId)
            binding.btnBuy.text = "续费座驾"
        }
        binding.tvCarName.text = bean.carName
        // onEachIndexed marks only index 0 as selected and returns the same list, so the grid
        // opens on the first option. An empty saleList leaves the price texts as they were.
        adapter.replaceData(bean.saleList.onEachIndexed { index, saleBean ->
            saleBean.isSelect = index == 0
        })
        bean.saleList.getOrNull(0)?.run {
            updatePrice(this)
        }
    }

    private var callBack: ((Car2KXBean) -> Unit)? = null

    fun setCallBack(callback: (Car2KXBean) -> Unit) {
        callBack = callback
    }

    fun purchase() {
        if (carBean.myStates == -1) {
            CarHSAnn.trackBuyClick()
        } else {
            CarHSAnn.trackRenewClick()
        }

        // Analytics are sent before these checks, so a click with no selected entry or no bound
        // bean is still tracked.
        val bean = adapter.data.firstOrNull { it.isSelect } ?: return
        if (carBean == Car2KXBean.getEmpty()) return
        // The button stays disabled while the request is in flight, and both handlers below turn
        // it back on.
        binding.btnBuy.isEnabled = false
        loadingDialog.show()
        Car2Model.buyCar(bean.priceId, carBean.type)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<NoResult>().apply {
                this.setSuccessAction {
                    binding.btnBuy.isEnabled = true
                    loadingDialog.dismiss()
                    showResultDialog(true)
                    // remember whether this was a first purchase before the state is updated
                    val isNewCar = carBean.myStates == -1
                    // On a first purchase the local bean moves to state 0 and level 1 and is
                    // passed to the callback. bindData then redraws the dialog with the renew
                    // label and the first option selected again. On a renewal none of this
                    // happens.
                    carBean.run {
                        if (myStates == -1) {
                            myStates = 0
                            myLevel = 1
                            callBack?.invoke(this)
                            bindData(this)
                        }
                    }
                    //刷新用户钱包
                    FUser.getCounters().refresh("MoneyXb")

                    if (isNewCar) {
                        CarHSAnn.trackBuyResult(1)
                    } else {
                        CarHSAnn.trackRenewResult(1)
                    }
                }
                this.setCodesAndErrorAction(
                    Codes.containsCode(553073),
                ) { code: Int, msg: String ->
                    binding.btnBuy.isEnabled = true
                    loadingDialog.dismiss()
                    // Within this handler only code 553073 opens the failure dialog, whose text
                    // quotes carBean.maxDay. The result is tracked as 0 in every case.
                    if (code == 553073) {
                        showResultDialog(false)
                    }

                    if (carBean.myStates == -1) {
                        CarHSAnn.trackBuyResult(0)
                    } else {
                        CarHSAnn.trackRenewResult(0)
                    }
                }
            })
    }

    fun showResultDialog(isSuccess: Boolean) {
        Car2ConfirmDialog(container).apply {
            showItem(carBean)
            setContent(if (isSuccess) "购买成功，可前往工坊佩戴、升级" else "购买失败，座驾有效期\n最多不可超过${carBean.maxDay}天")
            configureSureButton("前往工坊") {
                // The workshop route opened depends on isFull, which is fixed when the dialog is
                // built.
                VLRouter.start("JHSS://MHT/" + (if (this@Car2BuyDialog.isFull) "ContributeCarUpFull" else "ContributeCarUp"),
                    context)
            }
            setAnimations(0, 0)
            show()
        }
    }

    fun updatePrice(bean: SaleBean) {
        binding.tvSalePrice.text = "折后: ${bean.salePrice}"
        binding.tvPrice.text = "原价: ${bean.price}"
        // A price of 0 or less hides both the struck-through original price and its unit icon, so
        // a price of 0 shows only the sale price.
        binding.tvPrice.isVisible = bean.price > 0
        binding.ivPriceUnit.isGone = bean.price <= 0
    }
}
