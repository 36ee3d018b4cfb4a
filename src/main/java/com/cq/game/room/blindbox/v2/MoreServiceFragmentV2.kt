/*
 * Shows a two-tab panel, a record tab and an explain tab, by adding it to fragment_container with
 * a back-stack entry and removing it by popping that stack. onCreateView inflates the binding,
 * then onViewCreated wires the two tab buttons and the close button and opens the record tab by
 * default. Each tab method sets button selection and view visibility together, leaving one of
 * recordView and explainView visible. The remaining overrides pass lifecycle events to the Tracker
 * and NBS hooks around the superclass calls.
 */
package com.cq.game.room.blindbox.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.cq.game.room.blindbox.v2.databinding.BlindBoxMoreServiceV2Binding
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class MoreServiceFragmentV2 : Fragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, calling either tab method before then
     * throws.
     */
    lateinit var binding: BlindBoxMoreServiceV2Binding

    companion object {
        /**
         * A null manager is ignored. Each call adds a new instance under tag "2" and pushes a
         * back-stack entry, so two calls stack two panels. commitAllowingStateLoss lets the commit
         * run even after state has been saved, but the change can then be lost on restore.
         */
        fun show(fm: FragmentManager?) {
            if (fm == null) {
                return
            }
            fm.beginTransaction().add(R.id.fragment_container, MoreServiceFragmentV2(), "2").addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    fun showRecordTab() {
        binding.recordButton.isSelected = true
        binding.explainButton.isSelected = false

        binding.tipsText.visibility = View.VISIBLE
        binding.recordView.visibility = View.VISIBLE
        binding.explainView.visibility = View.GONE
    }

    fun showExplainTab() {
        binding.recordButton.isSelected = false
        binding.explainButton.isSelected = true

        binding.tipsText.visibility = View.GONE
        binding.recordView.visibility = View.GONE
        binding.explainView.visibility = View.VISIBLE
    }

    /**
     * Ignores transit and nextAnim. Entering loads the open animation and leaving loads the close
     * animation, which is what the back-stack pop in the close handler plays.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(
                activity,
                R.anim.activity_open_enter_anim
            )
        } else {
            AnimationUtils.loadAnimation(
                activity,
                R.anim.activity_close_exit_anim
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        // Inflated without the container, so the root gets no parent layout params during
        // inflation.
        binding = BlindBoxMoreServiceV2Binding.inflate(inflater)
        val root = binding.root
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every click handler reports to Tracker, then runs its action between onClickEventEnter
        // and onClickEventExit.
        binding.recordButton.setOnClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            showRecordTab()
            NBSActionInstrumentation.onClickEventExit()
        }
        binding.explainButton.setOnClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            showExplainTab()
            NBSActionInstrumentation.onClickEventExit()
        }
        binding.closeButton.setOnClickListener {
            Tracker.onClick(it)
            NBSActionInstrumentation.onClickEventEnter(it)
            // Pops the entry that show pushed, which removes this fragment with its exit
            // animation.
            parentFragmentManager.popBackStack()
            NBSActionInstrumentation.onClickEventExit()
        }
        // Sets the record tab as the starting state every time the view is created.
        showRecordTab()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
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

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Tracker.setUserVisibleHint(this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
    }
}
