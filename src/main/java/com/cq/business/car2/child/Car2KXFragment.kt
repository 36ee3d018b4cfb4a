/*
 * Shows the cars for sale as pages of a pager with one tab each, and buys the car on the current
 * page. The presenter loads the list after the view is created, and showCarList fills the adapter
 * and tabs. The buy button opens Car2BuyDialog in the parent Car2Fragment's container, and its
 * callback asks the presenter for the updated list.
 */
package com.cq.business.car2.child

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.cq.business.car2.Car2Fragment
import com.cq.business.car2.Car2KXBean
import com.cq.business.car2.R
import com.cq.business.car2.ann.CarHSAnn
import com.cq.business.car2.databinding.Car2KxFragmentBinding
import com.cq.business.car2.dialog.Car2BuyDialog
import com.cq.lib.appcompat.ext.view.attachTabLayout

//酷炫座驾
class Car2KXFragment : Fragment(R.layout.car2_kx_fragment) {

    /**
     * Built with the fragment at construction, before any view exists.
     */
    private val presenter = Car2KXPresenter(this)
    private lateinit var binding: Car2KxFragmentBinding
    /**
     * The adapter lives as long as the fragment; each list replaces its items whole.
     */
    private val adapter = CarPageAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Car2KxFragmentBinding.bind(view)
        binding.pager.adapter = adapter
        binding.btnBuy.setOnClickListener {
            // getOrNull skips the click while the list is empty or the page index is past its end.
            adapter.items.getOrNull(binding.pager.currentItem)?.let { showBuyDialog(it) }
        }
        presenter.loadCarList()
    }

    /**
     * One page and one tab per car for sale, titled with the car name.
     */
    fun showCarList(list: List<Car2KXBean>) {
        // Results that arrive while the fragment has no view are dropped.
        if (view == null) return
        adapter.items = list
        adapter.notifyDataSetChanged()
        binding.pager.attachTabLayout(binding.tab, list.map { it.carName })
    }

    /**
     * Refreshes the pages after a purchase and keeps the current page.
     */
    fun updateCarList(list: List<Car2KXBean>) {
        if (view == null) return
        val current = binding.pager.currentItem
        adapter.items = list
        adapter.notifyDataSetChanged()
        // The old page is restored only while it is still in range: with current 3 and a new list
        // of 3 cars the pager keeps its own position.
        if (current < list.size) {
            binding.pager.setCurrentItem(current, false)
        }
    }

    private fun showBuyDialog(bean: Car2KXBean) {
        // The dialog only shows when this fragment sits inside Car2Fragment.
        val container = (parentFragment as? Car2Fragment)?.dialogContainer ?: return
        Car2BuyDialog(container).apply {
            bindData(bean)
            setCallBack { presenter.loadUpdateList() }
            show()
        }
        // The visit is tracked with the button's label text.
        CarHSAnn.trackVisit(binding.btnBuy.text.toString())
    }

    private class CarPageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<Car2KXBean> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The car image fills the page, scaled to fit inside it.
            ImageLoader.getInstance().load(items[position].carUrl, holder.itemView as ImageView)
        }

        override fun getItemCount(): Int = items.size
    }
}
