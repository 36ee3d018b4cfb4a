package com.cq.business.treasure2.help

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.cq.business.treasure2.R
import com.cq.business.treasure2.Tre2Model
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.app.FApp
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.concurrent.TimeUnit

@NBSInstrumented
class Tre2HelperFragment : Fragment(R.layout.tre2_helper_fragment) {

    /**
     * Enter and exit ignore nextAnim and always use the activity open and close animations, so
     * this fragment slides like an activity.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
        }
    }

    companion object {

        /**
         * Does nothing when fm is null; each call adds a new instance to the shared container and
         * pushes it on the back stack, so the back button or popBackStack removes it.
         */
        fun show(fm: FragmentManager?) {
            fm ?: return
            fm.beginTransaction().add(R.id.tre2_fragment_container, Tre2HelperFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    private var refreshTask: Runnable? = null

    override fun onDestroyView() {
        super.onDestroyView()
        refreshTask ?: return
        // The task returned by FApp.loadWebPage is run 300 ms after the view is torn down, on
        // the main scheduler; it stays null if the view is destroyed before initWebView has run,
        // and then nothing is scheduled.
        XScheduler.mainScheduler.postDelayed(refreshTask!!, 300, TimeUnit.MILLISECONDS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.mEcBackIv).setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            parentFragmentManager.popBackStack()
            NBSActionInstrumentation.onClickEventExit()
        }
        // The web content is attached 300 ms after view creation, which lets the open animation
        // play first; the callback holds the view and does nothing once that view is no longer
        // the fragment's current view.
        XScheduler.mainScheduler.postDelayed({ if (this.view === view) initWebView(view) }, 300, TimeUnit.MILLISECONDS)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initWebView(view: View) {
        // Whatever loadWebPage returns is kept so onDestroyView can schedule it; a second
        // initWebView call would overwrite the earlier task.
        refreshTask =
            FApp.loadWebPage(
                view.findViewById<ViewGroup>(R.id.mWebViewLayout),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ),
                Tre2Model.htmlUrl
            )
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
}
