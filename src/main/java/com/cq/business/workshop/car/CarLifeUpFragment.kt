package com.cq.business.workshop.car

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.cq.business.workshop.CarLifeUpResult
import com.cq.business.workshop.CarStarUpInfo
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkPActivity
import com.cq.business.workshop.WorkshopModel
import com.cq.business.workshop.ann.WorkPHSAnn
import com.cq.business.workshop.utils.getCarId
import com.cq.business.workshop.utils.getPropList
import com.cq.business.workshop.utils.getUpCount
import com.cq.business.workshop.utils.isGoodsEnabled
import com.cq.business.workshop.utils.loadImage
import com.cq.business.workshop.utils.setGoodsEnabled
import com.cq.business.workshop.utils.setPropList
import com.cq.business.workshop.utils.setRunnable
import com.cq.business.workshop.utils.setUpCount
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

/**
 * Fragment for reinforcing a car's life: shows the materials, the lucky item and the success rate,
 * and runs single or "reinforce all" requests. When hosted outside WorkPActivity the buttons stay
 * enabled and clicking one with too few materials shows a hint dialog instead of being blocked.
 */
@NBSInstrumented
class CarLifeUpFragment : CarNbUpFragment() {

    /**
     * Evaluated once on first use, so the host check is fixed for the fragment's lifetime; the
     * unsynchronized lazy is only read on the main thread.
     */
    private val notWorkPActivity by lazy(LazyThreadSafetyMode.NONE) { getActivity() !is WorkPActivity }

    /**
     * type 1 is a single reinforce, type 2 reinforces all; upCount is how many attempts the server
     * should run.
     */
    private fun requestUpLife(type: Int, upCount: Int) { // 1 单抽，2 加固全部
        binding.root.apply {
            val carId = getCarId()
            // A blank or non-numeric lucky count is sent as 0 rather than failing the request.
            val luckyCount = binding.mLuckyCountTv.text.toString().toIntOrNull() ?: 0
            WorkshopModel.fetchCarLifeUp(carId, luckyCount, upCount, type)
                .lifeOnMain(this@CarLifeUpFragment)
                .subscribe(
                    CallObserverImpl<CarLifeUpResult>().apply {
                        // A single reinforce that failed shows only the first decomposed material;
                        // a mixed "all" result (some successes and some failures) gets the second
                        // result dialog, and every other case the first.
                        setSuccessAction { result ->
                            if (result.type == 1 && result.failCount > 0) {
                                workshopParent?.carUpPropListDialog?.showAward(
                                    "加固失败 材料分解",
                                    result.failList.first()
                                )
                            } else {
                                if (result.type == 2 && result.sucCount < result.upCount && result.failCount < result.upCount) {
                                    workshopParent?.carUpResult2Dialog?.showReinforceResult(result)
                                } else {
                                    workshopParent?.carUpResult1Dialog?.showReinforceResult(result)
                                }
                            }
                            // Success and failure counts are reported separately, with 1 marking
                            // successes and 0 marking failures.
                            WorkPHSAnn.reportReinforceResult(1, result.sucCount)
                            WorkPHSAnn.reportReinforceResult(
                                0, result.failCount
                            )
                            // The config is reloaded on both success and error so the counts and
                            // materials match the server after any attempt.
                            refreshConfig(false)
                            setRunnable(runnable)
                        }
                        setErrorAction { _, _ ->
                            refreshConfig(false)
                        }
                    }
                )
        }
    }

    /**
     * holdLuckyConfig is passed to refreshPropState so an event-driven refresh can keep the user's
     * current lucky setting, while a normal refresh resets it.
     */
    override fun refreshConfig(holdLuckyConfig: Boolean) {
        binding.root.apply {
            val carId = getCarId()
            WorkshopModel.fetchCarStarUpInfo(carId)
                .lifeOnMain(this@CarLifeUpFragment)
                .subscribe(
                    CallObserverImpl<CarStarUpInfo>().apply {
                        setSuccessAction { info ->
                            binding.mUpLifeAllTv.setUpCount(info.upCount)
                            binding.mUpLifeAllTv.setPropList(info.goodsList)
                            val carIconUrl = ImageUrlConstants.getCarImageUrl(info.carId)
                            binding.mCarIconIv.loadImage(carIconUrl)
                            binding.mDesTv.text = buildSpannable {
                                // The nickname is cut to 6 characters before being styled bold and
                                // gold, with the description appended after it.
                                val nickName = FUser.getNickName().truncateWithSuffix(6)
                                text.append(
                                    Text(nickName).apply {
                                        setBold()
                                        setColor("#FEC543")
                                    }.toSpannable()
                                )
                                appendText(" ${info.des}")
                            }
                            binding.mCarStarLayout.setStars(info.starLevel)
                            binding.mCarLvIv.setImageResource(
                                LevelImage.getResourceId("workp_car_lv${info.carLevel}")
                            )
                            binding.mCarNameTv.text = info.carName
                            binding.mUpStarLayout.setStars(info.starLevel)
                            binding.mProp1Iv.loadImage(
                                ImageUrlConstants.getGiftImageUrl(info.goods1.goodsId)
                            )
                            binding.mProp1Tv.text = info.goods1.txt
                            binding.mProp2Iv.loadImage(
                                ImageUrlConstants.getGiftImageUrl(info.goods2.goodsId)
                            )
                            binding.mProp2Tv.text = info.goods2.txt
                            binding.mProp3Iv.loadImage(
                                ImageUrlConstants.getGiftImageUrl(info.luckyGoodsId)
                            )
                            binding.mProp3Tv.text = info.luckyGoodsName
                            refreshPropState(
                                info.luckyGoodsMax,
                                holdLuckyConfig
                            ) {
                                // The lambda maps a lucky value to the hint text. Outside
                                // WorkPActivity the shortage hint is blank because the material
                                // icons explain how to get materials instead.
                                if (!info.isUpLifeEnabled) {
                                    if (isNotWorkPActivity()) "" else "加固所需材料不足"
                                } else {
                                    "加固成功率: ${info.luckyInfo.get(it)}%"
                                }
                            }
                            binding.mUpLifeAllTv.text = "加固全部 (${info.upCount}次)"
                            // Outside WorkPActivity the buttons always stay clickable; the
                            // goods-enabled flag decides at click time whether to reinforce or
                            // show the free-material hint.
                            if (isNotWorkPActivity()) {
                                binding.mUpLifeAllTv.isEnabled = true
                                binding.mUpLifeOneTv.isEnabled = true
                                binding.mUpLifeAllTv.setGoodsEnabled(info.isUpLifeEnabled)
                                binding.mUpLifeOneTv.setGoodsEnabled(info.isUpLifeEnabled)

                                // A tap opens the guide dialog only when both the guide text and
                                // the short link exist. Goods id 1230 shows the "去合成" button
                                // instead of "去获取".
                                binding.mProp1Iv.setSafeClickListener {
                                    val guideContent = info.getGuideContent(info.goods1.goodsId)
                                    val guideShortUrl = info.getGuideShortUrl(info.goods1.goodsId)
                                    if (guideContent.isNotEmpty() && guideShortUrl.isNotEmpty()) {
                                        showConfirmDialog(
                                            guideContent,
                                            guideShortUrl,
                                            info.goods1.goodsId == 1230L
                                        )
                                    }
                                }
                                binding.mProp2Iv.setSafeClickListener {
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
                                // The lucky item never uses the synthesis label.
                                binding.mProp3Iv.setSafeClickListener {
                                    val guideContent = info.getGuideContent(info.luckyGoodsId)
                                    val guideShortUrl = info.getGuideShortUrl(info.luckyGoodsId)
                                    if (guideContent.isNotEmpty() && guideShortUrl.isNotEmpty()) {
                                        showConfirmDialog(guideContent, guideShortUrl)
                                    }
                                }
                            } else {
                                // Inside WorkPActivity, a material shortage simply disables both
                                // buttons.
                                binding.mUpLifeAllTv.isEnabled = info.isUpLifeEnabled
                                binding.mUpLifeOneTv.isEnabled = info.isUpLifeEnabled
                            }
                        }
                    }
                )
        }
    }

    private fun isNotWorkPActivity(): Boolean = notWorkPActivity


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mUpLifeAllTv.isVisible = true
        binding.mUpLifeAllTv.setSafeClickListener {
            // The click report sends the stored "all" count, which may be 0 before the first
            // config load.
            WorkPHSAnn.reportReinforceClick(it.getUpCount())
            if (isNotWorkPActivity()) {
                // The same shortage hint is also used by the single button below.
                if (binding.mUpLifeAllTv.isGoodsEnabled()) {
                    showAllTipDialog()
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
                showAllTipDialog()
            }
        }
        binding.mUpLifeOneTv.isVisible = true
        binding.mUpLifeOneTv.setSafeClickListener {
            WorkPHSAnn.reportReinforceClick(1)
            if (isNotWorkPActivity()) {
                if (binding.mUpLifeOneTv.isGoodsEnabled()) {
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
        // The initial load resets the lucky config. The bus event, bound to this lifecycle,
        // reloads while keeping it.
        refreshConfig(false)
        subscribeLifecycle(this, "HcToRefresh20250725") {
            refreshConfig(holdLuckyConfig = true)
        }
    }

    /**
     * The dialog's confirm action re-reads the count from the button at tap time, so a refresh
     * between opening and confirming changes how many attempts are requested.
     */
    private fun showAllTipDialog() {
        workshopParent?.carLifeAllTipDialog?.apply {
            bindProps(
                binding.mUpLifeAllTv.getUpCount(),
                binding.mUpLifeAllTv.getPropList()
            ) {
                dismiss()
                requestUpLife(
                    2, binding.mUpLifeAllTv.getUpCount()
                )
            }
        }
    }

    /**
     * isHc only changes the confirm label; both labels route to shortUrl.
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

    /**
     * Adds the page into mPageContainer on the back stack. A null manager or a non-positive carId
     * adds nothing.
     */
    companion object {
        fun show(
            fm: FragmentManager?,
            carId: Long,
            enterAnim: Boolean = true
        ) {
            if (fm == null) return
            if (carId <= 0) return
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
