/*
 * A fragment, stacked over fragment_container, that toggles between a record panel and an
 * explanation panel with two tab buttons. show adds it with a back-stack entry, which is what lets
 * btnClose pop it again. It opens on the explanation tab. The two show methods flip the selected
 * state and the visibility together, so exactly one tab is active.
 */
package com.cq.game.room.ws.more

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cq.game.room.ws.R
import com.cq.game.room.ws.databinding.WsMoreServiceBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class DadFragment : Fragment(R.layout.ws_more_service) {

    lateinit var binding: WsMoreServiceBinding

    /**
     * Ignores transit and nextAnim: entering always uses the open animation and leaving always
     * uses the close animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        } else {
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = WsMoreServiceBinding.bind(view)

        binding.btnRecord.setSafeClickListener {
            showRecordGroup()
        }
        binding.btnExplain.setSafeClickListener {
            showExplainGroup()
        }

        binding.btnClose.setSafeClickListener {
            // Pops the entry added by show, which removes this fragment.
            parentFragmentManager.popBackStack()
        }

        // Explanation is the default tab on every view creation.
        showExplainGroup()
    }

    private fun showRecordGroup() {
        binding.run {
            btnRecord.isSelected = true
            btnExplain.isSelected = false
            groupRecord.visibility = View.VISIBLE
            explainView.visibility = View.GONE
        }
    }

    private fun showExplainGroup() {
        binding.run {
            btnRecord.isSelected = false
            btnExplain.isSelected = true
            groupRecord.visibility = View.GONE
            explainView.visibility = View.VISIBLE
        }
    }

    companion object {

        fun show(fm: FragmentManager?) {
            // A null manager makes show a no-op.
            fm ?: return

            // commitAllowingStateLoss lets the add go through even after the host saved its state,
            // though the transaction may then be lost on restore.
            fm.beginTransaction()
                .add(R.id.fragment_container, DadFragment())
                .addToBackStack(null).commitAllowingStateLoss()
        }

    }

}
