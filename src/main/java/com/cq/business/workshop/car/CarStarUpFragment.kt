/*
 * Shows the star-up screen for one car and runs the star-up request. refreshConfig loads the car's
 * star info and fills the views. onViewCreated wires the upgrade button, does the first load, and
 * reloads when a bus event arrives. upgradeStar sends the request using two values stored earlier:
 * the level that refreshConfig put on upgradeTv and the count shown in prop3NumTv. It then shows
 * the result through the parent's dialogs. isStandalone changes the gating: outside WorkPActivity
 * the button stays enabled and isGoodsEnabled decides the action, while inside it the button's
 * enabled state gates taps directly.
 */
package com.cq.business.workshop.car

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.cq.business.workshop.CarStarUpInfo
import com.cq.business.workshop.CarStarUpResult
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkPActivity
import com.cq.business.workshop.WorkshopModel
import com.cq.business.workshop.ann.WorkPHSAnn
import com.cq.business.workshop.utils.carLevel
import com.cq.business.workshop.utils.carId
import com.cq.business.workshop.utils.isGoodsEnabled
import com.cq.business.workshop.utils.loadImage
import com.cq.business.workshop.utils.runnable
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.bus.subscribeLifecycle
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.library.utils.truncateWithSuffix
import com.cq.res.lib.widget.ConfirmDialog
import com.cq.wobo.LevelImage
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter

/**
 * 升星界面
 */
class CarStarUpFragment : CarNbUpFragment() {

    // 是否单独页面
    private val isStandalone: Boolean by lazy(LazyThreadSafetyMode.NONE) { activity !is WorkPActivity }

    /**
     * holdLuckyConfig is passed unchanged to refreshPropState. It is false on the first load and
     * after an upgrade, and true when the bus event triggers the reload.
     */
    override fun refreshConfig(holdLuckyConfig: Boolean) {
        // The car id is read from the root view's carId property, and lifeOnMain ties the callback
        // to this fragment.
        WorkshopModel.fetchCarStarInfo(mBinding.root.carId)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<CarStarUpInfo>().apply {
                onSuccess { info ->
                    mBinding.upgradeTv.carLevel = info.starLevel
                    mBinding.carIconIv.loadImage(ImageUrlConstants.getCarImg(info.carId))
                    mBinding.carDescTv.text = buildSpannable {
                        // The nickname is cut to six characters plus a suffix, shown bold and
                        // colored, and followed by a space and the description.
                        val nickText = Text(FUser.getNickName().truncateWithSuffix(6))
                        nickText.bold()
                        nickText.setColor("#FEC543")
                        builder.append(nickText.build())
                        appendText(" " + info.des)
                    }
                    mBinding.starLv.setStars(info.starLevel)
                    mBinding.carLvIv.setImageResource(LevelImage.getResourceId("workp_car_lv" + info.carLevel))
                    mBinding.carNameTv.text = info.carName
                    mBinding.bigStarLv.setStars(info.starLevel)
                    mBinding.prop1Iv.loadImage(ImageUrlConstants.getGift(info.goods1.goodsId))
                    mBinding.prop1Tv.text = info.goods1.txt
                    mBinding.prop2Iv.loadImage(ImageUrlConstants.getGift(info.goods2.goodsId))
                    mBinding.prop2Tv.text = info.goods2.txt
                    mBinding.prop3Iv.loadImage(ImageUrlConstants.getGift(info.luckyGoodsId))
                    mBinding.prop3Tv.text = info.luckyGoodsName
                    // The lambda gets an index into luckyInfo, so an index of 2 shows luckyInfo[2]
                    // as the rate. When star-up is not allowed, the text is empty in standalone
                    // mode and says materials are missing otherwise.
                    refreshPropState(info.luckyGoodsMax, holdLuckyConfig) {
                        if (info.isUpStarEnabled)
                            "升星成功率: ${info.luckyInfo[it]}%"
                        else if (isStandalone)
                            ""
                        else
                            "升星所需材料不足"
                    }
                    // In standalone mode the button stays enabled so taps reach the click handler,
                    // which checks isGoodsEnabled and explains how to get materials.
                    if (isStandalone) {
                        mBinding.upgradeTv.isEnabled = true
                        mBinding.upgradeTv.isGoodsEnabled = info.isUpStarEnabled
                        mBinding.prop1Iv.setSafeClickListener {
                            val guideText = info.getGuideContent(info.goods1.goodsId)
                            val guideUrl = info.getGuideShortUrl(info.goods1.goodsId)
                            // A guide dialog opens only when both the guide text and the URL are
                            // non-empty, and likewise for the other two slots.
                            if (guideText.isNotEmpty() && guideUrl.isNotEmpty())
                                // Only the first slot can get the alternate confirm label, and
                                // only for goods id 1230.
                                showGuideDialog(guideText, guideUrl, info.goods1.goodsId == 1230L)
                        }
                        mBinding.prop2Iv.setSafeClickListener {
                            val guideText = info.getGuideContent(info.goods2.goodsId)
                            val guideUrl = info.getGuideShortUrl(info.goods2.goodsId)
                            if (guideText.isNotEmpty() && guideUrl.isNotEmpty())
                                showGuideDialog(guideText, guideUrl)
                        }
                        mBinding.prop3Iv.setSafeClickListener {
                            val guideText = info.getGuideContent(info.luckyGoodsId)
                            val guideUrl = info.getGuideShortUrl(info.luckyGoodsId)
                            if (guideText.isNotEmpty() && guideUrl.isNotEmpty())
                                showGuideDialog(guideText, guideUrl)
                        }
                    } else
                        mBinding.upgradeTv.isEnabled = info.isUpStarEnabled
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.upgradeTv.visibility = View.VISIBLE
        mBinding.upgradeTv.setSafeClickListener {
            // The click is reported before any branch, so taps that end in the missing-materials
            // dialog are counted too.
            WorkPHSAnn.reportStarUpClick()
            if (isStandalone) {
                if (mBinding.upgradeTv.isGoodsEnabled) {
                    upgradeStar()
                } else {
                    context?.let {
                        ConfirmDialog(it).apply {
                            setInfo("点击对应道具免费获取材料")
                            setTips("")
                            // The confirm action is empty, so this dialog only informs.
                            setConfirm("确认") { }
                            show()
                        }
                    }
                }
            } else {
                upgradeStar()
            }
        }
        refreshConfig(false)
        // While the lifecycle lasts, each event on this key reloads the data and keeps the lucky
        // configuration.
        subscribeLifecycle<Any>("HcToRefresh20250725") {
            refreshConfig(true)
        }
    }


    /**
     * 升星
     */
    fun upgradeStar() {
        // Empty or non-numeric text in prop3NumTv is sent as 0.
        WorkshopModel.fetchCarStarUp(
            mBinding.root.carId,
            mBinding.prop3NumTv.text.toString().toIntOrNull() ?: 0,
            mBinding.upgradeTv.carLevel
        ).lifeOnMain(this).subscribe(CallObserverImpl<CarStarUpResult>().apply {
            onSuccess { r ->
                if (r.status != 0) {
                    // If the parent or its dialog is missing, this returns early and skips the
                    // report, the refresh and the runnable assignment.
                    val dialog = workshopParent?.getCarUpResult1Dialog() ?: return@onSuccess
                    dialog.showStarUpResult(r) {
                        // When the dialog finishes, this fragment is popped and the life-up page
                        // opens for the dialog's car id.
                        parentFragmentManager.popBackStack()
                        CarLifeUpFragment.show(parentFragmentManager, dialog.carId, false)
                    }
                    WorkPHSAnn.reportStarUpResult(1)
                } else {
                    workshopParent?.getCarUpPropListDialog()?.showAward(
                        "升星失败 材料分解", r.awardList.firstOrNull()
                    )
                    WorkPHSAnn.reportStarUpResult(0)
                }

                // Only upType 2 reloads here; the error path always reloads.
                if (r.upType == 2) {
                    refreshConfig(false)
                }
                mBinding.root.runnable = this@CarStarUpFragment.runnable
            }
            // Any error counts as a failure result.
            onError { _, _ ->
                WorkPHSAnn.reportStarUpResult(0)
                refreshConfig(false)
            }
        })

    }

    /**
     * isHc only changes the confirm label, and confirming opens the URL through VLRouter.
     */
    private fun showGuideDialog(guide: String, url: String, isHc: Boolean = false) {
        context?.let {
            ConfirmDialog(it).apply {
                setTips("")
                setInfo(guide)
                setConfirm(if (isHc) "去合成" else "去获取") {
                    VLRouter.start(url, context)
                }
                show()
            }
        }
    }


    companion object {

        fun showCarStarUp(fm: FragmentManager?, carId: Long, enterAnim: Boolean = true) {
            // A null manager or a car id of 0 or less does nothing.
            if (fm == null || carId <= 0)
                return
            CarStarUpFragment().apply {
                arguments = Bundle().apply {
                    putLong("carId", carId)
                    putBoolean("enterAnim", enterAnim)
                }
                // Adding to the back stack lets upgradeStar remove this page with popBackStack.
                // commitAllowingStateLoss lets the commit go through even after state is saved, at
                // the risk of losing it.
                fm.beginTransaction()
                    .add(R.id.mPageContainer, this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
        }

    }

}
