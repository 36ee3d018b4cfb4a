/*
 * Medal management screen that shows a three-column grid of all medals under the MedalWearView
 * header of worn ones, inside a pull-to-refresh container. onViewCreated must bind mBinding before
 * any refresh or wear call, because both use it. Tapping an item's button toggles wearing through
 * MedalModel, then reloads both the header and the grid. Taking a medal off in the header reaches
 * refreshData through the registered callback.
 */
package com.cq.business.workshop.medal

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.workshop.MedalBean
import com.cq.business.workshop.R
import com.cq.business.workshop.databinding.WorkpMedalFragmentBinding
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.rxjava.rxlife.lifeOnMain

class WorkPMedalFragment : Fragment(R.layout.workp_medal_fragment) {
    /**
     * Assigned in onViewCreated. Any access before that throws.
     */
    lateinit var mBinding: WorkpMedalFragmentBinding
    private val mAdapter = object : BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.workp_medal_item) {
        override fun convert(
            helper: BaseViewHolder,
            item: MedalBean
        ) {
            ImageLoader.getInstance().load(item.medalImg, helper.getView<ImageView>(R.id.iv_medal))
            helper.setText(R.id.tv_time, item.itemLeftDay)
                .setText(R.id.tv_medal_desc, item.medalDesc)
                .setText(R.id.tv_medal_name, item.medalName)
                .setText(R.id.btn_wear, item.btnText)
            // Only the wear button is clickable. Its clicks go to the item-child listener set in
            // onViewCreated.
            helper.addOnClickListener(R.id.btn_wear)
        }
    }

    /**
     * On success the whole grid is replaced. On error the refresh indicator finishes as failed and
     * the old items stay.
     */
    fun refreshData() {
        MedalModel.getMedalList()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<MedalBean>>().apply {
                setSuccessAction {
                    mAdapter.replaceData(it)
                    mBinding.refresh.finishRefresh()
                    // The empty view is set in onViewCreated, and its visibility is toggled here
                    // from the result size.
                    mAdapter.emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                }
                setErrorAction {_,_ ->
                    mBinding.refresh.finishRefresh(false)
                }
            })
    }

    fun wearMedal(medalBean: MedalBean) {
        // Sends type 2 when states is 1 and type 1 for any other value.
        MedalModel.wearMedal(medalBean.medalId,if (medalBean.states == 1) 2 else 1)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<NoResult>().apply {
            setSuccessAction {
                mBinding.medalWearView.loadWornMedals()
                refreshData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads the header, so its slots re-read the noble level and update their
        // locked states.
        mBinding.medalWearView.loadWornMedals()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = WorkpMedalFragmentBinding.bind(view)
        mBinding.recyclerView.apply {
            layoutManager = GridLayoutManager(context,3)
            val textView = TextView(context).apply {
                textSize = 12f
                setTextColor(-3628)
                paint.isFakeBoldText = true
                text = "您还未获得勋章"
                gravity = Gravity.CENTER_HORIZONTAL
                val top = context.dipToPx(38f)
                setPadding(paddingLeft,top,paddingRight,paddingBottom)
            }
            mAdapter.setEmptyView(textView)
            adapter = mAdapter
            // Uses getOrNull so that a position outside the current data is ignored.
            mAdapter.setOnItemChildClickListener { _, _, pos ->
                val data = mAdapter.data.getOrNull(pos)
                if (data != null) {
                    wearMedal(data)
                }
            }
        }
        // Pull-to-refresh reloads both the grid and the worn-medal header.
        mBinding.refresh.setOnRefreshListener {
            refreshData()
            mBinding.medalWearView.loadWornMedals()
        }
        mBinding.medalWearView.setRefreshCallback(::refreshData)
        // Loads the grid once here, while the header loads itself when it is attached.
        refreshData()
    }
}
