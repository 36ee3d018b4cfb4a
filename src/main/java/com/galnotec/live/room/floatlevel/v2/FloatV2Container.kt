/*
 * Switches the bottom placeholder between two layouts by horizontal state. When horizontal, the
 * placeholder has zero-size constraint height and is anchored below mVideoPh, and the join view
 * sits 50dp up. Otherwise the placeholder is 279dp tall with no top constraint, and the join view
 * sits 115dp up. Views are bound in onFinishInflate, which must happen before attach because
 * isHorChange reads them.
 */
package com.galnotec.live.room.floatlevel.v2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.dipToPxFloat
import com.dorraro.base.LiveBus
import com.galnotec.live.market.vip2.join.JoinSpecialView
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R

/**
 * 容器，为了控制横竖切换
 */
class FloatV2Container @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Bound in onFinishInflate; reading it earlier throws because it is lateinit.
     */
    lateinit var placeholder: Placeholder
    lateinit var joinSpecialView: JoinSpecialView

    override fun onFinishInflate() {
        super.onFinishInflate()
        placeholder = findViewById(R.id.mBottomPh)
        joinSpecialView = findViewById(R.id.mJoinSpecialView)
    }

    @SuppressLint("CheckResult")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val activity = FRoomManager.getActivity(context)
        // With no room activity found, the horizontal layout is the default.
        val isHorizontal = activity?.isPublicChatExpanded ?: true

        isHorChange(isHorizontal)

        // Later state changes re-run the same method, so the first layout and every update share
        // one path.
        LiveBus.observeHorizontal(this, ::isHorChange)
    }

    private fun isHorChange(
        isHorizontal: Boolean,
    ) {
        val layoutParams = placeholder.layoutParams as LayoutParams
        layoutParams.height = if (isHorizontal) {
            LayoutParams.MATCH_CONSTRAINT
        } else {
            context.dipToPx(279f)
        }

        // In the horizontal case the height comes from this top constraint together with the
        // others; unsetting it leaves the fixed 279dp height.
        layoutParams.topToBottom = if (isHorizontal) {
            R.id.mVideoPh
        } else {
            LayoutParams.UNSET
        }
        joinSpecialView.translationY = context.dipToPxFloat(if (isHorizontal) -50f else -115f)
        // Assigning the params back makes the view apply the new height and constraint; editing
        // the object alone would not request a new layout.
        placeholder.layoutParams = layoutParams
    }
}
