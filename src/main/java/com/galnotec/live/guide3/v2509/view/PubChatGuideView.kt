/*
 * Shows a chat guide bubble at the bottom start of a CBContainer and clears the chat-guide flag
 * once it leaves. show() creates the view, stores the callback and adds it 33dp tall, 20dp from
 * the start and 42dp from the bottom, and attaching loads the icon. Nothing in this class removes
 * it, so it stays until other code detaches it.
 */
package com.galnotec.live.guide3.v2509.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.dipToPx
import com.dorraro.base.bottom.container.parent.CBContainer
import com.galnotec.live.guide3.v2509.Guide2509
import com.galnotec.live.guide3.v2509.loadGuideIcon
import com.rensano.android.activity.R

class PubChatGuideView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Required before detachment; show() sets it ahead of addView, so a view added any other way
     * throws on detach.
     */
    lateinit var onFinish: Runnable

    init {
        View.inflate(context, R.layout.guide_2509_pub_chat_view, this)
    }

    /**
     * Declared after init so the lookup runs on the inflated layout.
     */
    val imageView = findViewById<ImageView>(R.id.mMhtIv)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imageView.loadGuideIcon()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onFinish.run()
        // Runs after onFinish on every detach, so the flag is cleared however the view leaves its
        // parent.
        Guide2509.setChatGuideNeededValue(false)
    }

    companion object {

        fun show(parent: CBContainer, onFinish: Runnable) {
            /// 显示在公屏左侧
            PubChatGuideView(parent.context, null)
                .also {
                    it.onFinish = onFinish
                    parent.addView(
                        it,
                        FrameLayout.LayoutParams(
                            WRAP_CONTENT,
                            parent.context.dipToPx(33f),
                            Gravity.START or Gravity.BOTTOM
                        ).also {
                            it.marginStart = parent.context.dipToPx(20f)
                            it.bottomMargin = parent.context.dipToPx(42f)
                        }
                    )
                }
        }

    }
}
