package com.cq.business.workshop.help

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.cq.business.workshop.R
import com.cq.business.workshop.WorkshopModel
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.app.FApp
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.concurrent.TimeUnit

/**
 * Desc ：帮助
 */
@NBSInstrumented
class WorkpHelperFragment : Fragment(R.layout.workp_help_fragment) {
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Enter and exit use the open/close animations, overriding the transaction's own nextAnim.
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
        }
    }

    private var task: Runnable? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // The task returned by loadWebPage runs 300 ms after the view is destroyed, on the main
        // thread, matching the delay used when it was created.
        task?.let { XScheduler.getMainScheduler().postDelayed(it, 300, TimeUnit.MILLISECONDS) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.mEcBackIv).setSafeClickListener {
            parentFragmentManager.popBackStack()
        }

        // Loading starts 300 ms later on the main thread, so onDestroyView schedules nothing if
        // the view goes before then, and the load is skipped for a view that is no longer current.
        XScheduler.getMainScheduler().postDelayed({
            if (this.view !== view) return@postDelayed
            task = FApp.loadWebPage(
                view.findViewById<View>(R.id.mWebViewLayout) as ViewGroup,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT),
                WorkshopModel.getHtmlUrl()
            )
        }, 300, TimeUnit.MILLISECONDS)
    }

}
