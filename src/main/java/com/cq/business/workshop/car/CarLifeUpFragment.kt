/*
 * Shows the reinforcement screen for one car: refreshConfig fetches the car's star-up info and
 * fills the views, and the two buttons call requestUpLife, which sends the request, picks a result
 * dialog and then refreshes again. refreshConfig stores upCount and propList on upLifeAllTv, and
 * the "all" click and showAllTipDialog read them back, so a successful refresh must come before a
 * meaningful "all" request. When the host activity is not a WorkPActivity, the buttons stay
 * enabled and show a hint dialog when materials are short. In that case the prop icons also open
 * guide dialogs. The companion show adds the fragment with its arguments.
 */
package com.cq.business.workshop.car

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.cq.business.workshop.CarLifeUpResult
import com.cq.business.workshop.CarStarUpInfo
import com.cq.business.workshop.CarUpPropInfo
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkPActivity
import com.cq.business.workshop.WorkshopModel
import com.cq.business.workshop.ann.WorkPHSAnn
import com.cq.business.workshop.utils.carId
import com.cq.business.workshop.utils.propList
import com.cq.business.workshop.utils.upCount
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter

@NBSInstrumented
class CarLifeUpFragment : CarNbUpFragment() {

    /**
     * Computed once on first read and then cached; it is read only from view callbacks and refresh
     * results.
     */
    private val notWorkPActivity by lazy(LazyThreadSafetyMode.NONE) { getActivity() !is WorkPActivity }

    private fun requestUpLife(type: Int, upCount: Int) { // 1 单抽，2 加固全部
        mBinding.root.apply {
            val carId = this.carId
            // The lucky-material count comes from the on-screen text, so empty or non-numeric text
            // sends 0.
            val luckyCount = mBinding.prop3NumTv.text.toString().toIntOrNull() ?: 0
            WorkshopModel.fetchCarLifeUp(carId, luckyCount, upCount, type)
                .lifeOnMain(this@CarLifeUpFragment)
                .subscribe(
                    CallObserverImpl<CarLifeUpResult>().apply {
                        // Chooses the dialog from the result. A type 1 result with failures shows
                        // the award dialog. A type 2 result with a mixed outcome (for example
                        // upCount 5, sucCount 3, failCount 2) uses result dialog 2. Everything
                        // else, such as 5/5 successes, uses result dialog 1.
                        setSuccessAction { result ->
                            if (result.type == 1 && result.failCount > 0) {
                                // Shows only the first entry of failList as the decomposed
                                // material.
                                workshopParent?.getCarUpPropListDialog()?.showAward(
                                    "加固失败 材料分解",
                                    result.failList.first()
                                )
                            } else {
                                if (result.type == 2 && result.sucCount < result.upCount && result.failCount < result.upCount) {
                                    workshopParent?.getCarUpResult2Dialog()?.showReinforceResult(result)
                                } else {
                                    workshopParent?.getCarUpResult1Dialog()?.showReinforceResult(result)
                                }
                            }
                            // Success and failure counts are reported as two separate events,
                            // flagged 1 and 0.
                            WorkPHSAnn.reportReinforceResult(1, result.sucCount)
                            WorkPHSAnn.reportReinforceResult(
                                0, result.failCount
                            )
                            // Passes false for holdLuckyConfig, whereas the bus-triggered refresh
                            // in onViewCreated passes true.
                            refreshConfig(false)
                            mBinding.root.runnable = this@CarLifeUpFragment.runnable
                        }
                        // The error path also reloads the config, so the view is refetched after
                        // either outcome.
                        setErrorAction { _, _ ->
                            refreshConfig(false)
                        }
                    }
                )
        }
    }

    /**
     * Every call starts a new fetch bound to this fragment's lifecycle. All view updates happen in
     * the success callback, so a failed fetch leaves the previous values on screen.
     */
    override fun refreshConfig(holdLuckyConfig: Boolean) {
        mBinding.root.apply {
            val carId = this.carId
            WorkshopModel.fetchCarStarUpInfo(carId)
                .lifeOnMain(this@CarLifeUpFragment)
                .subscribe(
                    CallObserverImpl<CarStarUpInfo>().apply {
                        setSuccessAction { info ->
                            mBinding.upLifeAllTv.upCount = info.upCount
                            mBinding.upLifeAllTv.propList = info.goodsList
                            val carIconUrl = ImageUrlConstants.getCarImageUrl(info.carId)
                            mBinding.carIconIv.loadImage(carIconUrl)
                            mBinding.carDescTv.text = buildSpannable {
                                // The nickname is cut to 6 characters with a suffix, styled bold
                                // and coloured, then followed by the car description.
                                val nickName = FUser.getNickName().truncateWithSuffix(6)
                                text.append(
                                    Text(nickName).apply {
                                        setBold()
                                        setColor("#FEC543")
                                    }.toSpannable()
                                )
                                appendText(" ${info.des}")
                            }
                            mBinding.starLv.setStars(info.starLevel)
                            mBinding.carLvIv.setImageResource(
                                LevelImage.getResourceId("workp_car_lv${info.carLevel}")
                            )
                            mBinding.carNameTv.text = info.carName
                            mBinding.bigStarLv.setStars(info.starLevel)
                            mBinding.prop1Iv.loadImage(
                                ImageUrlConstants.getGiftImageUrl(info.goods1.goodsId)
                            )
                            mBinding.prop1Tv.text = info.goods1.txt
                            mBinding.prop2Iv.loadImage(
                                ImageUrlConstants.getGiftImageUrl(info.goods2.goodsId)
                            )
                            mBinding.prop2Tv.text = info.goods2.txt
                            mBinding.prop3Iv.loadImage(
                                ImageUrlConstants.getGiftImageUrl(info.luckyGoodsId)
                            )
                            mBinding.prop3Tv.text = info.luckyGoodsName
                            // The lambda turns the value refreshPropState passes in (used as the
                            // key into luckyInfo) into the hint text. When reinforcement is
                            // disabled, the hint is empty outside WorkPActivity and an
                            // insufficient-materials message inside it. Otherwise it is the
                            // success rate for that key.
                            refreshPropState(
                                info.luckyGoodsMax,
                                holdLuckyConfig
                            ) {
                                if (!info.isUpLifeEnabled) {
                                    if (isNotWorkPActivity()) "" else "加固所需材料不足"
                                } else {
                                    "加固成功率: ${info.luckyInfo.get(it)}%"
                                }
                            }
                            // The label repeats the server's upCount, for example "(3次)" when
                            // upCount is 3.
                            mBinding.upLifeAllTv.text = "加固全部 (${info.upCount}次)"
                            // Outside WorkPActivity the buttons are never disabled. isGoodsEnabled
                            // carries the material flag instead, so the click handlers can show a
                            // hint. Inside WorkPActivity the flag disables the buttons directly.
                            if (isNotWorkPActivity()) {
                                mBinding.upLifeAllTv.isEnabled = true
                                mBinding.upLifeOneTv.isEnabled = true
                                mBinding.upLifeAllTv.isGoodsEnabled = info.isUpLifeEnabled
                                mBinding.upLifeOneTv.isGoodsEnabled = info.isUpLifeEnabled

                                // Listeners are reattached on each refresh so they capture the
                                // latest info. A guide dialog appears only when both the content
                                // and the short URL are non-empty.
                                mBinding.prop1Iv.setSafeClickListener {
                                    val guideContent = info.getGuideContent(info.goods1.goodsId)
                                    val guideShortUrl = info.getGuideShortUrl(info.goods1.goodsId)
                                    // A goods1 id of 1230L sets isHc, which changes the confirm
                                    // button label.
                                    if (guideContent.isNotEmpty() && guideShortUrl.isNotEmpty()) {
                                        showConfirmDialog(
                                            guideContent,
                                            guideShortUrl,
                                            info.goods1.goodsId == 1230L
                                        )
                                    }
                                }
                                mBinding.prop2Iv.setSafeClickListener {
                                    val guideContent = info.getGuideContent(info.goods2.goodsId)
                                    val guideShortUrl = info.getGuideShortUrl(info.goods2.goodsId)
                                    if (guideContent.isNotEmpty() && guideShortUrl.isNotEmpty()) {
                                        showConfirmDialog(
                                            guideContent,
                                            guideShortUrl,
                                            info.goods2.goodsId == 1230L
                                        )
                                    }
                                }
                                // The lucky-material icon never passes isHc, so its button always
                                // reads "去获取".
                                mBinding.prop3Iv.setSafeClickListener {
                                    val guideContent = info.getGuideContent(info.luckyGoodsId)
                                    val guideShortUrl = info.getGuideShortUrl(info.luckyGoodsId)
                                    if (guideContent.isNotEmpty() && guideShortUrl.isNotEmpty()) {
                                        showConfirmDialog(guideContent, guideShortUrl)
                                    }
                                }
                            } else {
                                mBinding.upLifeAllTv.isEnabled = info.isUpLifeEnabled
                                mBinding.upLifeOneTv.isEnabled = info.isUpLifeEnabled
                            }
                        }
                    }
                )
        }
    }

    private fun isNotWorkPActivity(): Boolean = notWorkPActivity


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.upLifeAllTv.isVisible = true
        mBinding.upLifeAllTv.setSafeClickListener {
            // Reports the upCount stored on the clicked view by the last successful refresh.
            WorkPHSAnn.reportReinforceClick(it.upCount)
            if (isNotWorkPActivity()) {
                // Inside WorkPActivity the button is disabled when materials are short, so this
                // check matters only outside it.
                if (mBinding.upLifeAllTv.isGoodsEnabled) {
                    showAllTipDialog()
                } else {
                    // The hint dialog's confirm action is empty, so it only shows the message.
                    context?.let {
                        ConfirmDialog(it).apply {
                            setContentText("点击对应道具免费获取材料")
                            setTitleText("")
                            setConfirmButton("确认") {

                            }
                        }
                            .show()
                    }

                }
            } else {
                showAllTipDialog()
            }
        }
        mBinding.upLifeOneTv.isVisible = true
        mBinding.upLifeOneTv.setSafeClickListener {
            // A single reinforcement always reports a count of 1 and requests type 1 with upCount
            // 1.
            WorkPHSAnn.reportReinforceClick(1)
            if (isNotWorkPActivity()) {
                if (mBinding.upLifeOneTv.isGoodsEnabled) {
                    requestUpLife(1, 1)
                } else {
                    context?.let {
                        ConfirmDialog(it).apply {
                            setContentText("点击对应道具免费获取材料")
                            setTitleText("")
                            setConfirmButton("确认") {

                            }
                        }
                            .show()
                    }

                }
            } else {
                requestUpLife(1, 1)
            }
        }
        // Initial load, which also sets the state the "all" button relies on.
        refreshConfig(false)
        // Each bus event with this key reloads the config with holdLuckyConfig true. The
        // subscription follows the fragment's lifecycle.
        subscribeLifecycle<Any>("HcToRefresh20250725") {
            refreshConfig(holdLuckyConfig = true)
        }
    }

    /**
     * Does nothing if workshopParent or its dialog is null. Confirming dismisses the dialog first,
     * then requests type 2 with the stored upCount.
     */
    private fun showAllTipDialog() {
        workshopParent?.getCarLifeAllTipDialog()?.apply {
            bindProps(
                mBinding.upLifeAllTv.upCount,
                mBinding.upLifeAllTv.propList as List<CarUpPropInfo>
            ) {
                dismiss()
                requestUpLife(
                    2, mBinding.upLifeAllTv.upCount
                )
            }
        }
    }

    /**
     * On confirm, the router opens shortUrl. isHc only switches the button label.
     */
    private fun showConfirmDialog(content: String, shortUrl: String, isHc: Boolean = false) {
        context?.let {
            ConfirmDialog(it).apply {
                setTitleText("")
                setContentText(content)
                setConfirmButton(if (isHc) "去合成" else "去获取") {
                    VLRouter.start(shortUrl, context)
                }
            }
                .show()
        }
    }

    companion object {
        /**
         * Silently does nothing for a null FragmentManager or a carId of 0 or below.
         */
        fun show(
            fm: FragmentManager?,
            carId: Long,
            enterAnim: Boolean = true
        ) {
            if (fm == null) return
            if (carId <= 0) return
            // The fragment is added on top of mPageContainer and put on the back stack, so back
            // removes it. commitAllowingStateLoss lets the commit run even after the activity
            // state is saved.
            fm.beginTransaction().add(
                R.id.mPageContainer, CarLifeUpFragment().apply {
                    arguments = Bundle().apply {
                        putLong("carId", carId)
                        putBoolean("enterAnim", enterAnim)
                    }
                }
            ).addToBackStack(null).commitAllowingStateLoss()
        }
    }
}
