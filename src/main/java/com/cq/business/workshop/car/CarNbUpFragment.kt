/*
 * A fragment screen for a car's star upgrade with a plus/minus counter for one prop. It picks a
 * full or regular layout depending on whether it is hosted by WorkPActivity. onViewCreated binds
 * the view, stores the car id from the arguments on the root view and wires the buttons. Both
 * counter buttons stay disabled until refreshPropState supplies a max and a text provider. The
 * count itself lives only in the number view's text, and the max and provider are kept on the
 * views, so the plus and minus handlers read them back from there. refreshConfig is a subclass
 * hook, called with false when the fragment is shown again and with true after the guide dialog
 * closes.
 */
package com.cq.business.workshop.car

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.cq.business.prop.hc.GdfdHcDialog
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkPActivity
import com.cq.business.workshop.WorkshopFragment
import com.cq.business.workshop.databinding.WorkpCarStarUpFragmentBinding
import com.cq.business.workshop.utils.carId
import com.cq.business.workshop.utils.max
import com.cq.business.workshop.utils.probTxtProvider
import com.cq.business.workshop.utils.runnable
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.fActivity
import com.cq2.app.FApp
import com.galnotec.router.VLRouter
import androidx.fragment.app.Fragment

@SuppressLint("SetTextI18n")
open class CarNbUpFragment : Fragment() {

    /**
     * Assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var mBinding: WorkpCarStarUpFragmentBinding

    /**
     * Built on first access without synchronization, so use it only from the main thread; running
     * it asks the parent WorkshopFragment, if there is one, to reload its car tab.
     */
    val runnable: Runnable by lazy(LazyThreadSafetyMode.NONE) { createRefreshRunnable() }

    /**
     * Empty here, so nothing refreshes unless a subclass overrides it.
     */
    open fun refreshConfig(holdLuckyConfig: Boolean) {}

    fun refreshPropState(
        max: Int,
        holdLuckyConfig: Boolean,
        probTxtProvider: (String) -> String,
    ) {
        mBinding.probTv.probTxtProvider = probTxtProvider
        mBinding.prop3NumTv.max = max
        // The count resets to 0 unless holdLuckyConfig keeps the shown value. For example, shown
        // "5" with a new max of 3 becomes 3, with minus enabled and plus disabled; non-numeric
        // text falls back to 0.
        var currentNum = 0
        if (holdLuckyConfig) {
            // keep the shown count, clamped to the new max
            val currentFromView = mBinding.prop3NumTv.text.toString().toIntOrNull()
            if (currentFromView != null) {
                currentNum = currentFromView.coerceIn(0, max)
            }
        }
        mBinding.prop3NumTv.text = "$currentNum"
        mBinding.prop3ReduceIv.isEnabled = currentNum > 0
        mBinding.prop3AddIv.isEnabled = currentNum < max
        mBinding.probTv.text = probTxtProvider(currentNum.toString())
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            // An "enterAnim" argument of false turns off only the enter animation; the exit
            // animation always plays.
            return if (isEnterAnimEnabled())
                AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim) else null
        }
        return AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater
            .inflate(
                if (activity is WorkPActivity) R.layout.workp_car_star_up_fragment_full
                else R.layout.workp_car_star_up_fragment
                , container, false
            )
    }

    override fun onDestroyView() {
        // Runs the Runnable stored on the root view, if any, before the view is torn down.
        mBinding.root.runnable?.run()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshConfig(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = WorkpCarStarUpFragmentBinding.bind(view)
        // The fallback covers a missing arguments bundle; the preview click later reads this id
        // back from the root view.
        mBinding.root.carId = arguments?.getLong("carId") ?: 0L

        mBinding.backIv.setSafeClickListener { onBackClick(it) }
        // Both buttons stay off until refreshPropState provides a max.
        mBinding.prop3ReduceIv.isEnabled = false
        mBinding.prop3AddIv.isEnabled = false

        mBinding.getPropIv.setSafeClickListener { onGetPropClick(it) }
        mBinding.hcPropIv.setSafeClickListener { onHcPropClick(it) }
        mBinding.previewIv.setSafeClickListener { onPreviewClick(it) }

        // Uses a plain listener rather than the safe one, so every rapid tap changes the count.
        mBinding.prop3ReduceIv.setOnClickListener {
            onPropMinusClick(it)
        }
        mBinding.prop3AddIv.setOnClickListener {
            onPropPlusClick(it)
        }
    }

    private fun createRefreshRunnable() = Runnable { runParentRefresh() }

    private fun runParentRefresh() {
        workshopParent?.reloadCarTab()
    }

    fun isEnterAnimEnabled(): Boolean {
        return arguments?.getBoolean("enterAnim", true) ?: true
    }

    private fun onBackClick(view: View) {
        parentFragmentManager.popBackStack()
    }

    private fun onGetPropClick(it: View) {
        VLRouter.start(
            "JHSS://MHT/" + if (activity is WorkPActivity) "PersonalStoreFull" else "PersonalStore",
            it.context
        )
    }

    val workshopParent: WorkshopFragment?
        get() = parentFragment as? WorkshopFragment

    private fun onPreviewClick(it: View) {
        FApp.showCarPreview(it.context, mBinding.root.carId)
    }

    private fun onHcPropClick(it: View) {
        // Does nothing when the view's context does not resolve to an activity.
        val activity = it.context.fActivity ?: return
        GdfdHcDialog.showGuide(
            activity,
            activity !is WorkPActivity
        ) { onHcDialogDismiss() }
    }

    private fun onPropMinusClick(view: View) {
        // The count is floored at zero. For example, "1" becomes 0, which disables minus and
        // enables plus whenever the max is above 0; the text must parse as an integer.
        val currentNum = maxOf(mBinding.prop3NumTv.text.toString().toInt() - 1, 0)
        mBinding.prop3NumTv.text = "$currentNum"
        mBinding.prop3ReduceIv.isEnabled = currentNum > 0
        mBinding.prop3AddIv.isEnabled = currentNum < mBinding.prop3NumTv.max
        mBinding.probTv.text = mBinding.probTv.probTxtProvider?.invoke("$currentNum")
    }

    private fun onPropPlusClick(view: View) {
        val currentNum = mBinding.prop3NumTv.text.toString().toInt()
        // The count is capped at the stored max. For example, "2" with a max of 3 becomes 3, which
        // disables plus.
        val newNum = minOf(currentNum + 1, mBinding.prop3NumTv.max)
        mBinding.prop3NumTv.text = "$newNum"
        mBinding.prop3ReduceIv.isEnabled = newNum > 0
        mBinding.prop3AddIv.isEnabled = newNum < mBinding.prop3NumTv.max
        mBinding.probTv.text = mBinding.probTv.probTxtProvider?.invoke("$newNum")
    }

    private fun onHcDialogDismiss() {
        refreshConfig(true)
    }
}
