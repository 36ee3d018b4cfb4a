/*
 * Shows a car level-up page that loads upgrade info for one car, lets the user spend materials on
 * an upgrade, and reports the outcome. The carId from the arguments and the carLevel from the last
 * info load are kept on the upgrade button, and requestLevelUp reads both from there.
 * requestLevelInfo fills the views through bindLevelUpInfo, and requestLevelUp passes its outcome
 * to handleUpgradeResult. After any upgrade result, a refresh task is stored on the root view and
 * runs in onDestroyView to reload the parent workshop's car tab. The host activity decides the
 * layout, the store route and how a lack of materials is handled.
 */
package com.cq.business.workshop.car

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cq.business.workshop.CarLevelUpInfo
import com.cq.business.workshop.CarLevelUpResult
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkPActivity
import com.cq.business.workshop.WorkshopFragment
import com.cq.business.workshop.WorkshopModel
import com.cq.business.workshop.ann.WorkPHSAnn
import com.cq.business.workshop.databinding.WorkpCarLevelUpFragmentBinding
import com.cq.business.workshop.utils.carId
import com.cq.business.workshop.utils.carLevel
import com.cq.business.workshop.utils.runnable
import com.cq.business.workshop.utils.isGoodsEnabled
import com.cq.business.workshop.utils.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.res.lib.widget.ConfirmDialog
import com.cq.wobo.LevelImage
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter

class CarLevelUpFragment : Fragment(R.layout.workp_car_level_up_fragment) {
    companion object {
        /**
         * Adds the page over R.id.mPageContainer and puts it on the back stack. A null manager
         * shows nothing.
         */
        fun show(fm: FragmentManager?, carId: Long) {
            fm?.let {
                val fragment = CarLevelUpFragment()
                val args = Bundle().apply {
                    putLong("carId", carId)
                }
                fragment.arguments = args
                it.beginTransaction().add(R.id.mPageContainer, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
        }

        /**
         * Success means at least one successful upgrade (sucCount > 0) and is reported as 1;
         * anything else is reported as 0.
         */
        private fun handleUpgradeResult(fragment: CarLevelUpFragment, result: CarLevelUpResult) {
            if (result.sucCount > 0) {
                // The result dialog is shown only when the parent is a WorkshopFragment. The
                // success report, the level-info refresh and the stored reload task still run.
                fragment.workshopParent?.getCarUpResult1Dialog()?.let { dialog ->
                    dialog.showLevelUpResult(result) {
                        // Taking the follow-up action in the success dialog closes this page and
                        // opens the star-up page.
                        openCarStarUp(dialog, fragment)
                    }
                }
                WorkPHSAnn.reportLevelUpResult(1)
            } else {
                fragment.workshopParent?.getCarLevelUpResultDialog()
                    ?.showResult(result)
                WorkPHSAnn.reportLevelUpResult(0)
            }
            // Only an upType of 1 reloads the level info, so the page shows the new level and
            // material counts.
            if (result.upType == 1) {
                fragment.requestLevelInfo()
            }
            // Stored on the root view and run when the view is destroyed
            fragment.mBinding.root.runnable = fragment.refreshTask
        }

        /**
         * A failed upgrade call is reported as a failure, and the info is reloaded so the page
         * matches the server state.
         */
        private fun onUpgradeError(fragment: CarLevelUpFragment, code: Int, msg: String) {
            WorkPHSAnn.reportLevelUpResult(0)
            fragment.requestLevelInfo()
        }

        /**
         * Failing to load the info closes the page. parentFragmentManager throws when the fragment
         * is detached, so that case becomes null and nothing is popped.
         */
        private fun onLoadInfoError(fragment: CarLevelUpFragment, code: Int, msg: String) {
            try {
                fragment.parentFragmentManager
            } catch (e: Throwable) {
                null
            }?.popBackStack()
        }

        private fun onBackClick(fragment: CarLevelUpFragment, v: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        private fun onGetPropClick(fragment: CarLevelUpFragment, v: View) {
            // The full-screen store route is used when the host is WorkPActivity, and the plain
            // one otherwise.
            val routePath = (if (fragment.activity is WorkPActivity) {
                "PersonalStoreFull"
            } else {
                "PersonalStore"
            }).let {
                "JHSS://MHT/$it"
            }
            VLRouter.start(routePath, v.context)
        }

        private fun onUpgradeClick(fragment: CarLevelUpFragment, v: View) {
            WorkPHSAnn.reportLevelUpClick()
            // Outside WorkPActivity the button is always enabled, so a lack of materials is
            // checked here and a hint dialog is shown instead of calling the server. Inside
            // WorkPActivity the button is disabled in that case, so a click always requests.
            if (fragment.isNotWorkPActivity) {
                if (fragment.mBinding.upgradeTv.isGoodsEnabled) {
                    fragment.requestLevelUp()
                } else {
                    fragment.context?.let { ctx ->
                        val dialog = ConfirmDialog(ctx)
                        dialog.setContentText("点击对应道具免费获取材料")
                        dialog.setTitleText("")
                        dialog.setConfirmButton("确认") {

                        }
                        dialog.show()
                    }
                }
            } else {
                fragment.requestLevelUp()
            }
        }

        private fun refreshWorkshop(fragment: CarLevelUpFragment) {
            fragment.workshopParent?.reloadCarTab()
        }

        /**
         * Copies one info response into the views. It also stores carLevel on the upgrade button,
         * which the next requestLevelUp sends.
         */
        private fun bindLevelUpInfo(fragment: CarLevelUpFragment, data: CarLevelUpInfo) {
            data.let {
                fragment.mBinding.apply {
                    upgradeTv.carLevel = it.carLevel
                    curLvIconIv.loadImage(it.carLevelImg)
                    // Level badges are looked up by name, e.g. level 3 gives "workp_car_lv3". Both
                    // the current and the next level need a matching entry.
                    curLvLevelIv.setImageResource(LevelImage.getResourceId("workp_car_lv${it.carLevel}"))
                    curLvNameTv.text = it.carName
                    nextLvIconIv.loadImage(it.nextCarLevelImg)
                    nextLvLevelIv.setImageResource(LevelImage.getResourceId("workp_car_lv${it.nextCarLevel}"))
                    nextLvNameTv.text = it.carName
                    // With no remaining upgrade count (upCount of 0 or less), the rate line is
                    // left empty outside WorkPActivity and shows a shortage message inside it.
                    if (fragment.isNotWorkPActivity) {
                        rateTv.text = if (it.upCount > 0) "升级成功率: ${it.rate}%" else ""
                    } else {
                        rateTv.text =
                            if (it.upCount > 0) "升级成功率: ${it.rate}%" else "升级所需材料不足"
                    }
                    prop1Iv.loadImage(ImageUrlConstants.getGift(it.goods1.goodsId))
                    prop1Tv.text = it.goods1.txt
                    prop2Iv.loadImage(ImageUrlConstants.getGift(it.goods2.goodsId))
                    prop2Tv.text = it.goods2.txt
                    // The third material is shown only at car level 2, but its image and text are
                    // still bound at other levels.
                    prop3Iv.isVisible = it.carLevel == 2
                    prop3Tv.isVisible = it.carLevel == 2
                    prop3Iv.loadImage(ImageUrlConstants.getGift(it.goods3.goodsId))
                    prop3Tv.text = it.goods3.txt
                    if (fragment.isNotWorkPActivity) {
                        upgradeTv.isEnabled = true
                        upgradeTv.isGoodsEnabled = it.isGoodsEnabled
                        // Each bind replaces these listeners, so a tap opens the guide for the
                        // most recently loaded data.
                        prop1Iv.setSafeClickListener { _ ->
                            fragment.showGuideDialog(it, it.goods1.goodsId)
                        }
                        prop2Iv.setSafeClickListener { _ ->
                            fragment.showGuideDialog(it, it.goods2.goodsId)
                        }
                        prop3Iv.setSafeClickListener { _ ->
                            fragment.showGuideDialog(it, it.goods3.goodsId)
                        }
                    } else {
                        upgradeTv.isEnabled = it.isGoodsEnabled
                    }
                }
            }
        }

        /**
         * The star-up page is opened on the same manager after this page is popped, so it takes
         * this page's place. A detached fragment does nothing.
         */
        private fun openCarStarUp(dialog: CarUpResult1Dialog, fragment: CarLevelUpFragment) {
            try {
                fragment.parentFragmentManager
            } catch (e: Throwable) {
                null
            }?.let {
                it.popBackStack()
                CarStarUpFragment.showCarStarUp(
                    it,
                    dialog.carId,
                    false
                )
            }
        }
    }

    /**
     * Null when the parent is not a WorkshopFragment. Result dialogs and the tab reload are then
     * skipped.
     */
    private val workshopParent: WorkshopFragment?
        get() = parentFragment as? WorkshopFragment
    /**
     * Built once and reused, so the same task is stored each time a result comes back.
     * Unsynchronised lazy is enough because it is only used on the main thread here.
     */
    private val refreshTask: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable { refreshWorkshop(this) }
    }
    /**
     * Cached on first read, which happens in onCreateView while attached. A read before attach
     * would see a null activity and cache true.
     */
    val isNotWorkPActivity: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        activity !is WorkPActivity
    }
    /**
     * Bound in onViewCreated. Reading it earlier throws.
     */
    lateinit var mBinding: WorkpCarLevelUpFragmentBinding

    /**
     * Sends the car id and level held on the upgrade button, so it must run after a successful
     * info load has set the level.
     */
    fun requestLevelUp() {
        val life = WorkshopModel
            .fetchCarLevelUp(mBinding.upgradeTv.carId, mBinding.upgradeTv.carLevel)
            .lifeOnMain(this)
        val impl = CallObserverImpl<CarLevelUpResult>()
        impl.onSuccess { result -> handleUpgradeResult(this, result) }
        impl.onError { code, msg -> onUpgradeError(this, code, msg) }
        life.subscribe(impl)
    }

    fun requestLevelInfo() {
        val life = WorkshopModel
            .fetchCarLevelUpInfo(mBinding.upgradeTv.carId)
            .lifeOnMain(this)
        val impl = CallObserverImpl<CarLevelUpInfo>()
        impl.onSuccess { info -> bindLevelUpInfo(this, info) }
        impl.onError { code, msg -> onLoadInfoError(this, code, msg) }
        life.subscribe(impl)
    }

    /**
     * The transit and nextAnim values are ignored. Entering and leaving always use these two fixed
     * animations.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) AnimationUtils.loadAnimation(
            activity,
            R.anim.activity_open_enter_anim
        ) else AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        if (isNotWorkPActivity) {
            R.layout.workp_car_level_up_fragment
        } else {
            R.layout.workp_car_level_up_fragment_full
        }, container, false
    )


    override fun onDestroyView() {
        // Runs the reload stored by handleUpgradeResult. If no upgrade result has arrived, nothing
        // is stored and no reload happens. It runs before super, while the binding is still valid.
        mBinding.root.runnable?.run()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the info each time the page becomes visible again after being hidden.
        if (!hidden) {
            requestLevelInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = WorkpCarLevelUpFragmentBinding.bind(view)
        // Defaults to 0 when no arguments were given. It must be set before requestLevelInfo reads
        // it.
        mBinding.upgradeTv.carId = arguments?.getLong("carId") ?: 0L
        mBinding.backIv.setSafeClickListener { v -> onBackClick(this, v) }
        mBinding.getPropTv.setSafeClickListener { v -> onGetPropClick(this, v) }
        mBinding.upgradeTv.setSafeClickListener { v -> onUpgradeClick(this, v) }
        requestLevelInfo()
    }

    fun showGuideDialog(data: CarLevelUpInfo, goodsId: Long) {
        val content = data.getGuideContent(goodsId)
        val shortUrl = data.getGuideShortUrl(goodsId)
        // The guide is shown only when both the text and the link are non-empty. Otherwise the tap
        // does nothing.
        if (content.isNotEmpty() && shortUrl.isNotEmpty()) {
            context?.let {
                val dialog = ConfirmDialog(it)
                dialog.setTitleText("")
                dialog.setContentText(content)
                // The confirm button opens the material's guide link.
                dialog.setConfirmButton("去获取") {
                    VLRouter.start(shortUrl, dialog.context)
                }
                dialog.show()
            }
        }

    }
}
