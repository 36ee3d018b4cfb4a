/*
 * Shows a title and an explanation text, both read from the fragment arguments, as a page stacked
 * over the achievement list. show adds it into abv2_fragment_container and puts the transaction on
 * the back stack, so the back button can pop it. Entering and leaving play fixed open and close
 * animations.
 */
package com.cq.room.abv2.achieve

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.room.abv2.R
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class AchieveHelpFragment: androidx.fragment.app.Fragment(R.layout.abv2_achieve_help_fragment)
{
    /**
     * transit and nextAnim are ignored. Entering always plays the open animation, and any exit,
     * including a back-stack pop, plays the close animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation?
    {
        return (if (enter)
        {
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        }
        else
        {
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The keys match those written by show. Without arguments, both texts are set to null.
        view.findViewById<TextView>(R.id.mTitleTv).text = arguments?.getString("title")
        view.findViewById<TextView>(R.id.mTextTv).text = arguments?.getString("txt")
        view.findViewById<View>(R.id.mBackIv).setSafeClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            // Popping removes this page, because show added it with addToBackStack.
            parentFragmentManager.popBackStack()
            NBSActionInstrumentation.onClickEventExit()
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * These overrides only forward lifecycle and visibility changes to Tracker.
     */
    override fun onHiddenChanged(hidden: Boolean)
    {
        Tracker.onHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onPause()
    {
        Tracker.onPause(this)
        super.onPause()
    }

    override fun onResume()
    {
        Tracker.onResume(this)
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean)
    {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object
    {
        // A null manager makes this a no-op. The text comes before the title in the parameter
        // order.
        fun show(fm: androidx.fragment.app.FragmentManager?, txt: String, title: String)
        {
            fm?: return
            val fragment = AchieveHelpFragment()
            val bundle = Bundle()
            bundle.putString("txt", txt)
            bundle.putString("title", title)
            fragment.arguments = bundle
            // add keeps the fragment underneath alive, so going back returns to it unchanged.
            // commitAllowingStateLoss lets the transaction run after state is saved, at the risk
            // of losing it if state is later restored.
            fm.beginTransaction()
                .add(R.id.abv2_fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }
}
