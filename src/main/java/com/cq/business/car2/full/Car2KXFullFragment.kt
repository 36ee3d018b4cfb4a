package com.cq.business.car2.full

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.android.imageload.v2.ImageLoader
import com.cq.business.car2.Car2KXBean
import com.cq.business.car2.R
import com.cq.business.car2.databinding.Car2KxFullFragmentBinding
import com.cq.business.car2.dialog.Car2BuyDialog

/**
 * Full-screen tab of cars for sale: the recommended cars first, then every car on sale. A tap on
 * a car opens the buy dialog of the hosting Car2Activity.
 */
class Car2KXFullFragment : Fragment(R.layout.car2_kx_full_fragment) {
    private val presenter = Car2KXFullPresenter(this)
    private lateinit var mBinding: Car2KxFullFragmentBinding
    private val recommendedAdapter = CarAdapter()
    private val itemsAdapter = CarAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = Car2KxFullFragmentBinding.bind(view)
        mBinding.root.addView(createList(recommendedAdapter, LinearLayoutManager.HORIZONTAL))
        mBinding.root.addView(createList(itemsAdapter, LinearLayoutManager.VERTICAL))
        presenter.loadRecommended()
        presenter.loadItems()
    }

    fun setItems(items: List<Car2KXBean>) {
        itemsAdapter.replaceData(items)
    }

    fun setRecommended(items: List<Car2KXBean>) {
        recommendedAdapter.replaceData(items)
    }

    private fun createList(adapter: CarAdapter, orientation: Int): RecyclerView {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let { showBuyDialog(it) }
        }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context, orientation, false)
            this.adapter = adapter
        }
    }

    private fun showBuyDialog(bean: Car2KXBean) {
        // Returns early when the fragment is not hosted by Car2Activity.
        val container = (activity as? Car2Activity)?.dialogContainer ?: return
        Car2BuyDialog(container, true).apply {
            bindData(bean)
            // A first purchase changes the owned state, so both lists are loaded again.
            setCallBack {
                presenter.loadRecommended()
                presenter.loadItems()
            }
            show()
        }
    }

    private class CarAdapter : BaseQuickAdapter<Car2KXBean, BaseViewHolder>(R.layout.car2_tab_kx_view) {
        override fun convert(helper: BaseViewHolder, item: Car2KXBean) {
            // The item layout is an empty LinearLayout; its image and name views are added once.
            val root = helper.itemView as ViewGroup
            if (root.childCount == 0) {
                root.addView(ImageView(root.context))
                root.addView(TextView(root.context))
            }
            ImageLoader.getInstance().load(item.carUrl, root.getChildAt(0) as ImageView)
            (root.getChildAt(1) as TextView).text = item.carName
        }
    }
}
