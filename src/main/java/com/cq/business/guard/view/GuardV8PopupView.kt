/*
 * Shows up to three guard goods as tappable price options in a popup. Each attach fetches the
 * goods list, and a non-empty result replaces goods, redraws the prices and reports the goods at
 * selectedIndex through onGoodsPreselected. Tapping a price reports that goods, makes it the
 * selection and hides the popup; tapping the background also hides it. show and hide always tell
 * the listener about the visibility change.
 */
package com.cq.business.guard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.cq.business.guard.databinding.ViewGuardV8PopupBinding
import com.cq.business.guard.model.GuardGoods
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.rxjava.rxlife.lifeOnMain

class GuardV8PopupView(context: Context, attr: AttributeSet?) : RelativeLayout(context, attr) {
    private val binding = ViewGuardV8PopupBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Only three views exist, so goods past index 2 are never displayed.
     */
    private val priceViews = listOf(binding.tvPrice1, binding.tvPrice2, binding.tvPrice3)
    /**
     * Kept across refetches, so the next preselection repeats the user's last choice.
     */
    private var selectedIndex = 0
    var listener: OnPopupCLickLister? = null

    init {
        setSafeClickListener {
            hide()
        }
        // If the list has no item at this index, nothing is selected but the popup still hides.
        binding.tvPrice1.setSafeClickListener {
            goods.getOrNull(0)?.let {
                listener?.onGoodsSelected(it)
                selectedIndex = 0
                refreshPrices()
            }
            hide()
        }
        binding.tvPrice2.setSafeClickListener {
            goods.getOrNull(1)?.let {
                listener?.onGoodsSelected(it)
                selectedIndex=1
                refreshPrices()
            }
            hide()
        }
        binding.tvPrice3.setSafeClickListener {
            goods.getOrNull(2)?.let {
                listener?.onGoodsSelected(it)
                selectedIndex=2
                refreshPrices()
            }
            hide()
        }
    }

    /**
     * Declared after init, which is fine because the click lambdas only read it when a tap
     * happens, after construction finishes.
     */
    private var goods: List<GuardGoods> = emptyList()

    /**
     * An empty or failed response leaves goods, selection and listener untouched.
     */
    private fun getData() {
        XOk.get(UrlDomainConstants.getApi("fee/guard/list/v2"))
            .addXiu(XiuMap.login())
            .asCusListParser(GuardGoods::class.java,"list")
            .lifeOnMain(this)
            .subscribe (
            CallObserverImpl<List<GuardGoods>>().apply {
                setSuccessAction {
                    if(it.isNotEmpty()){
                        // Qualified because inside apply this is the observer, not the view.
                        this@GuardV8PopupView.goods = it
                        refreshPrices()
                        // If the new list is shorter than selectedIndex, no preselection is
                        // reported.
                        goods.getOrNull(selectedIndex)?.let {
                            listener?.onGoodsPreselected(it)
                        }

                    }
                }
            }
        )
    }


    fun hide(){
        visibility = View.GONE
        listener?.onVisibilityChanged(false)
    }

    fun show(){
        visibility= View.VISIBLE
        listener?.onVisibilityChanged(true)
    }

    /**
     * Goods i writes into priceViews[i]: day 30 and salePrice 520 give a bold size-12 "30天", a
     * line break, then a size-10 "520秀币". The selected goods' view is hidden, so only the other
     * choices show.
     */
    fun refreshPrices(){
        if(goods.isEmpty()) return
        goods.forEachIndexed { index, item ->
            priceViews.getOrNull(index)?.let {
                it.text = buildSpannable{
                    val dayText = Text("${item.day}天")
                    dayText.bold(true)
                    dayText.size(12)
                    builder().append(dayText.build())
                    appendText("\n")
                    val priceText = Text("${item.salePrice}秀币")
                    priceText.size(10)
                    builder().append(priceText.build())
                }
                it.visibility = if(selectedIndex!=index) View.VISIBLE else View.GONE
            }
        }

    }

    /**
     * Runs on every attach, so re-adding the view reloads the list.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getData()
    }

    interface OnPopupCLickLister{
        fun onGoodsSelected(item: GuardGoods)
        fun onVisibilityChanged(isVisibility : Boolean)
        fun onGoodsPreselected(item: GuardGoods)
    }
}
