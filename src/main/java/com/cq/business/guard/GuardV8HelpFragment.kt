/*
 * Shows a help page on top of the current screen, with a flag handed over through the fragment
 * arguments. show adds it to the back stack. After the view is created, loadContent is scheduled
 * on the main scheduler instead of running at once. loadContent asks GuardV8Model for a list of
 * description lines. onLoaded then shows the empty text for an empty list or joins the lines into
 * one text view, and any load error also falls back to the empty text. The back button pops the
 * back stack.
 */
package com.cq.business.guard

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bytedance.applog.tracker.Tracker
import com.cq.business.guard.databinding.FragmentGuardV8HelpBinding
import com.cq.business.guard.model.GuardV8Model
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain

import java.util.concurrent.TimeUnit

@NBSInstrumented
class GuardV8HelpFragment : Fragment(R.layout.fragment_guard_v8_help) {

    companion object {
        /**
         * The host must contain R.id.fragment_container; commitAllowingStateLoss still commits
         * after state is saved, at the risk of the transaction being lost on restore.
         */
        fun show(fm: FragmentManager, isBroad: Boolean) {
            val f = GuardV8HelpFragment()
            val b = Bundle().apply {
                // Must match the key read back in onViewCreated.
                putBoolean("isBroad#20250913", isBroad)
            }
            f.arguments = b

            fm.beginTransaction()
                .add(R.id.fragment_container, f)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = FragmentGuardV8HelpBinding.bind(view)

        // Missing arguments or a missing key both yield false.
        val isBroad = arguments?.getBoolean("isBroad#20250913", false) ?: false

        mBinding.btnBack.setSafeClickListener(::onBackClick)

        // loadContent is posted with a delay of 250 in the given unit rather than called inside
        // onViewCreated.
        XScheduler.getMainScheduler().postDelayed(
            { loadContent(isBroad) },
            250,
            TimeUnit.MICROSECONDS
        )
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun onBackClick(view: View) {
        Tracker.onClick(view)
        NBSActionInstrumentation.onClickEventEnter(view)
        // Removes the entry that show added, provided nothing was pushed after it.
        parentFragmentManager.popBackStack()
        NBSActionInstrumentation.onClickEventExit()
    }

    fun loadContent(isBroad: Boolean) {
        GuardV8Model.getGuardDescription(isBroad)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<String>>().apply {
                setSuccessAction {
                    onLoaded(it)
                }
                setErrorAction(::onLoadError)
            })
    }

    fun showEmpty() {
        mBinding.tvEmpty.isVisible = true
        mBinding.tvContent.isVisible = false
    }

    fun showContent(list: List<String>) {
        // Every line, including the last, gets a trailing newline: ["a", "b"] becomes "a\nb\n".
        val str = list.fold(StringBuilder()) { builder, s ->
            builder.append(s)
            builder.append("\n")
        }.toString()

        mBinding.tvContent.text = str

        mBinding.tvEmpty.isVisible = false
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The opening animation plays when entering and the closing one when leaving; transit and
        // nextAnim are ignored.
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
        }
    }

    private fun onLoaded(list: List<String>) {
        // An empty result is shown the same way as a failed load.
        if (list.isEmpty()) {
            showEmpty()
        } else {
            showContent(list)
        }
    }

    /**
     * code and msg are unused; every failure shows the empty state.
     */
    private fun onLoadError(code: Int, msg: String) {
        showEmpty()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume() {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Set in onViewCreated; showEmpty and showContent rely on it, so they must not run before the
     * view exists.
     */
    private lateinit var mBinding: FragmentGuardV8HelpBinding
}
