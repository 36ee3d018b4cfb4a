/*
 * Fragment form of the same horizontal switch. It binds the bottom placeholder and the join view
 * in onViewCreated, then applies the current state. Horizontal gives a constraint-sized
 * placeholder below mVideoPh and a 50dp lift on the join view. Otherwise the placeholder is 279dp
 * high with no top constraint, and the lift is 115dp.
 */
package com.galnotec.live.room.floatlevel.v2

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import androidx.fragment.app.Fragment
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.dipToPxFloat
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorraro.base.LiveBus
import com.galnotec.live.market.vip2.join.JoinSpecialView
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R

@NBSInstrumented
class FloatV2Fragment : Fragment(R.layout.float_v2_fragment) {

    lateinit var mBottomPh: Placeholder
    lateinit var mJoinSpecialView: JoinSpecialView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBottomPh = view.findViewById(R.id.mBottomPh)
        mJoinSpecialView = view.findViewById(R.id.mJoinSpecialView)

        val activity = FRoomManager.getActivity(context)
        // Defaults to the horizontal layout when no room activity is resolved.
        val isHorizontal = activity?.isPublicChatExpanded ?: true

        isHorChange(isHorizontal)

        // Updates reuse isHorChange, with this fragment passed as the observer owner.
        LiveBus.observeHorizontal(this, ::isHorChange)
    }

    private fun isHorChange(
        isHorizontal: Boolean,
    ) {
        // Takes the context from the placeholder view, so the method needs no null check on the
        // fragment's context.
        val context = mBottomPh.context
        val layoutParams = mBottomPh.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.height = if (isHorizontal) {
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        } else {
            context.dipToPx(279f)
        }

        // UNSET drops the anchor below mVideoPh, so the 279dp height decides the size.
        layoutParams.topToBottom = if (isHorizontal) {
            R.id.mVideoPh
        } else {
            ConstraintLayout.LayoutParams.UNSET
        }
        mJoinSpecialView.translationY = context.dipToPxFloat(if (isHorizontal) -50f else -115f)
        // Setting the params again triggers the relayout for the changed height and constraint.
        mBottomPh.layoutParams = layoutParams
    }
}
