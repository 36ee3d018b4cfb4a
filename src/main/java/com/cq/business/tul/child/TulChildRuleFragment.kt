/*
 * Loads a description string as soon as the view is created and shows either that text or an
 * empty-state view. Non-empty text makes tvContent visible. Empty text or any error shows tvEmpty
 * instead, so exactly one of the two views is ever visible after a response. The lifecycle
 * overrides report to Tracker before calling super.
 */
package com.cq.business.tul.child

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bytedance.applog.tracker.Tracker
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulFragmentChildRuleBinding
import com.cq.business.tul.model.TulModel
import com.cq.lib.xok.call.CallObserverImpl
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain

@NBSInstrumented
class TulChildRuleFragment : Fragment(R.layout.tul_fragment_child_rule) {
    lateinit var mBinding: TulFragmentChildRuleBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = TulFragmentChildRuleBinding.bind(view)
        // mBinding is assigned before this subscription, so both callbacks can touch it.
        // lifeOnMain binds delivery to this fragment's lifecycle.
        TulModel.fetchDescription().lifeOnMain(this)
            .subscribe(CallObserverImpl<String>()
                .also {
                    it.successAction = ::showContent
                    it.errorAction = { code, msg ->
                        showEmpty(code, msg)
                    }
                })
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Both visibilities derive from content.isEmpty(), so they can never both be shown or both
     * hidden. An empty string shows tvEmpty and leaves an empty tvContent hidden.
     */
    fun showContent(content: String) {
        mBinding.tvEmpty.isVisible = content.isEmpty()
        mBinding.tvContent.isVisible = content.isNotEmpty()
        mBinding.tvContent.text = content
    }

    /**
     * code and msg are ignored. Any text already in tvContent stays there but is hidden.
     */
    fun showEmpty(code: Int, msg: String?) {
        mBinding.tvEmpty.isVisible = true
        mBinding.tvContent.isVisible = false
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
