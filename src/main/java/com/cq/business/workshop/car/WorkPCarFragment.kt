/*
 * Shows the user's cars: a header for the current car and a refreshable list of owned cars, both
 * filled from one WorkshopModel.fetchMyCarList call. loadCars runs on view creation, whenever the
 * fragment is shown again, on pull-to-refresh and after a wear toggle succeeds. Clicks from the
 * header and from list rows both go to handleCarAction, which picks the action by the clicked
 * view's id. Wear or unwear calls the server and then reloads the list. Upgrade, star-up and
 * reinforce each open their own dialog fragment.
 */
package com.cq.business.workshop.car

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.workshop.CarV3Info
import com.cq.business.workshop.MyCarListInfo
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkshopModel
import com.cq.business.workshop.ann.WorkPHSAnn
import com.cq.business.workshop.databinding.WorkpCarFragmentBinding
import com.cq.business.workshop.utils.cancelUpAnimation
import com.cq.business.workshop.utils.carInfo
import com.cq.business.workshop.utils.startUpAnimation
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.addItemOffsetDecoration
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.cq.wobo.LevelImage
import com.cq2.app.FApp
import com.rxjava.rxlife.lifeOnMain
import com.scwang.smartrefresh.layout.api.RefreshLayout

class WorkPCarFragment : Fragment(R.layout.workp_car_fragment) {

    lateinit var mBinding: WorkpCarFragmentBinding

    /**
     * Reloads each time the fragment becomes visible again, so changes made while it was hidden
     * show up.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            loadCars()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = WorkpCarFragmentBinding.bind(view)
        mBinding.nowCarLayout.setChildClickListener(::onChildClick)
        mBinding.refreshLayout.setOnRefreshListener(::onRefresh)
        mBinding.rv.layoutManager = LinearLayoutManager(view.context)
        mBinding.rv.adapter = mAdapter
        val itemPadding = view.context.dipToPx(5f)
        mBinding.rv.addItemOffsetDecoration(top = itemPadding, bottom = itemPadding)
        // mEmptyView must be set before loadCars below, because onCarListLoaded toggles its
        // visibility.
        mEmptyView = CarListEmptyView(view.context, null)
        mEmptyView.visibility = View.GONE
        mAdapter.setEmptyView(mEmptyView)
        mAdapter.setOnItemChildClickListener(::onItemChildClick)
        loadCars()

        // 带 carId 参数进入时，直接打开座驾升级弹窗
        arguments?.let {
            // A missing or non-numeric "carId" becomes 0 and opens nothing. parentFragmentManager
            // throws when the fragment is not attached, so runCatching turns that case into a
            // skip. The arguments are cleared after the dialog opens, so a recreated view does not
            // open it a second time.
            val carId = it.getString("carId")?.toLongOrNull() ?: 0L
            if (carId > 0) {
                runCatching { parentFragmentManager }
                    .getOrNull()
                    ?.let { fm ->
                        CarLevelUpFragment.show(fm, carId)
                        it.clear()
                    }
            }
        }
    }

    private fun onRefresh(layout: RefreshLayout) {
        loadCars()
    }

    private fun onChildClick(v : View) {
        // The header only reacts once a current car has been bound to it.
        mBinding.nowCarLayout.carInfo?.let {
            handleCarAction(v, it)
        }
    }

    private fun onCarListLoaded(info: MyCarListInfo) {
        mAdapter.replaceData(info.list)
        mBinding.nowCarLayout.setData(info.nowCar)
        // The empty view shows only when the returned list has no cars. The header is still
        // updated either way.
        mEmptyView.isVisible = info.list.isEmpty()
        mBinding.refreshLayout.finishRefresh(true)
    }

    /**
     * The error code and message are ignored. This only stops the refresh indicator and marks the
     * refresh as failed.
     */
    private fun onCarListError(code: Int, msg: String) {
        mBinding.refreshLayout.finishRefresh(false)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position with no item is ignored.
        val info = mAdapter.getItem(position) ?: return
        handleCarAction(view, info)
    }

    fun loadCars() {
        // The subscription is bound to this fragment through lifeOnMain, and both callbacks run on
        // the main thread.
        WorkshopModel
            .fetchMyCarList()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<MyCarListInfo>().apply {
                successAction = ::onCarListLoaded
                errorAction = ::onCarListError
            })
    }

    private fun handleCarAction(view: View, item: CarV3Info) {
        // The same view ids exist in the header layout and in the row layout, so one dispatch
        // serves both.
        when (view.id) {
            R.id.mPreviewIv -> {
                FApp.showCarPreview(view.context, item.carId)
                WorkPHSAnn.reportWorkshopVisit("？说明按钮、座驾佩戴按钮、LV3预览按钮")
            }
            R.id.mWearingTv -> {
                WorkPHSAnn.reportWorkshopVisit("？说明按钮、座驾佩戴按钮、LV3预览按钮")
                // The second argument is 2 when the car is currently worn (myStates 1) and 1
                // otherwise. For example, myStates 0 sends 1. Only success triggers a reload; a
                // failed call leaves the list as it was.
                WorkshopModel
                    .useCar(item.carId, if (item.myStates != 1) 1 else 2)
                    .lifeOnMain(this)
                    .subscribe(CallObserverImpl<NoResult>().apply {
                        successAction = { loadCars() }
                    })
            }
            R.id.mUpgradeTv -> {
                // Any upType other than 1, 2 or 3 does nothing; the adapter hides the button in
                // that case.
                when (item.upType) {
                    1 -> {
                        CarLevelUpFragment.show(parentFragmentManager, item.carId)
                        WorkPHSAnn.reportWorkshopVisit("座驾升级按钮")
                    }
                    2 -> {
                        CarStarUpFragment.showCarStarUp(parentFragmentManager, item.carId)
                        WorkPHSAnn.reportWorkshopVisit("座驾升星按钮")
                    }
                    3 -> {
                        CarLifeUpFragment.show(parentFragmentManager, item.carId)
                        WorkPHSAnn.reportWorkshopVisit("座驾加固按钮")
                    }
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated. Reading it earlier throws.
     */
    private lateinit var mEmptyView : CarListEmptyView
    private val mAdapter = Adapter()

    private class Adapter : BaseQuickAdapter<CarV3Info, BaseViewHolder>(R.layout.workp_car_rv_item_view) {
        override fun convert(helper: BaseViewHolder, item: CarV3Info) {
            ImageLoader.getInstance().load(ImageConfig.create(helper.getView(R.id.mCarIconIv), ImageUrlConstants.getCarImageUrl(item.carId), ImageOptions.create(0)))
            // The drawable name comes from the level, so carLevel 3 looks up "workp_car_lv3".
            helper.setImageResource(R.id.mCarLvIv, LevelImage.getResourceId("workp_car_lv${item.carLevel}"))
            helper.setText(R.id.mCarNameTv, item.carName)
            (helper.getView(R.id.mStarLv) as CarStarLvLayout).setStars(item.starLevel)
            // The star row shows only when starLevel is 0 or more.
            helper.setGone(R.id.mStarLv, item.starLevel >= 0)
            helper.setText(R.id.mCarTimeTv, "座驾有效期: ${item.leftDays }天")
            helper.setText(R.id.mWearingTv, if (item.myStates == 1) "取消佩戴" else "佩戴")

            // An empty label hides the upgrade button and also suppresses the up indicator below.
            val next = when (item.upType) {
                1 -> "座驾升级"
                2 -> "座驾升星"
                3 -> "座驾加固"
                else -> ""
            }
            helper.setGone(R.id.mUpgradeTv, next.isNotEmpty())
            helper.setText(R.id.mUpgradeTv, next)

            // The indicator is shown only when upCount is positive and an upgrade type is known.
            // Otherwise it is made invisible, not gone, so the row keeps its space.
            val view: View = if (item.upCount > 0 && next.isNotEmpty()) {
                helper.setGone(R.id.mUpIv, true)
                helper.getView(R.id.mUpIv)
            } else {
                helper.setVisible(R.id.mUpIv, false)
                helper.getView(R.id.mUpIv)
            }
            // 座驾升级、加固和升星都有动画
            if (item.upCount > 0 && next.isNotEmpty()) {
                (view as ImageView).startUpAnimation()
            } else {
                (view as ImageView).cancelUpAnimation()
            }

            ImageLoader.getInstance().load(ImageConfig.create(helper.getView(R.id.mPreviewIv), item.carLevelIcon, ImageOptions.create(0)))
            // The preview icon shows only when isShow is 1.
            helper.setGone(R.id.mPreviewIv, item.isShow == 1)

            // Clicks on these three views reach onItemChildClick with the row position.
            helper.addOnClickListener(R.id.mPreviewIv, R.id.mWearingTv, R.id.mUpgradeTv)
        }

    }
}
