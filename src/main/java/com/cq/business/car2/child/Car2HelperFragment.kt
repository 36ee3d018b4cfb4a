/*
 * Shows a help web page inside a fragment that has its own enter and exit animations.
 * onViewCreated wires the back icon to pop the back stack. It also posts the web page load 300 ms
 * later. The Runnable returned by FApp.loadWebPage is kept in pendingTask, and onDestroyView posts
 * it on the main scheduler 300 ms after the view goes away. Because of this order, a task exists
 * only if the delayed load ran while the same view was still attached.
 */
package com.cq.business.car2.child

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.cq.business.car2.Car2Model
import com.cq.business.car2.R
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq2.app.FApp
import java.util.concurrent.TimeUnit

//座驾帮助页
class Car2HelperFragment : Fragment(R.layout.car2_helper_fragment) {

    /**
     * Holds the task returned by FApp.loadWebPage. It stays null if the view is destroyed within
     * the first 300 ms, so onDestroyView then posts nothing.
     */
    private var pendingTask: Runnable? = null

    /**
     * transit and nextAnim are ignored. Only the enter flag picks the open or close animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            return AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        }
        return AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With no stored task, destruction schedules nothing.
        val runnable = pendingTask ?: return
        // 延迟执行网页挂载时返回的任务
        XScheduler.mainScheduler.postDelayed(runnable, 300, TimeUnit.MILLISECONDS)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        rootView.findViewById<View>(R.id.mEcBackIv).setSafeClickListener {
            parentFragmentManager.popBackStack()
        }
        // The web view is attached 300 ms after the view is created, so the enter animation starts
        // first; the returned task is kept for onDestroyView. A view torn down by then is skipped.
        XScheduler.mainScheduler.postDelayed({
            // The check compares by identity, so a recreated view with a new instance also skips
            // the load.
            if (view !== rootView) return@postDelayed
            pendingTask = FApp.loadWebPage(
                rootView.findViewById(R.id.mWebViewLayout),
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
                Car2Model.getHelpUrl(),
            )
        }, 300, TimeUnit.MILLISECONDS)
    }
}
