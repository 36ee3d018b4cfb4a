/*
 * Inflates the send guide layout into itself and loads the guide icon into mMhtIv each time it
 * attaches. It has no show helper or finish callback, so placement and removal are left to whoever
 * adds it.
 */
package com.galnotec.live.guide3.v2509.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galnotec.live.guide3.v2509.loadGuideIcon
import com.rensano.android.activity.R

class PubChatSendGuideView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.guide_2509_pub_chat_send_view, this)
    }

    val imageView = findViewById<ImageView>(R.id.mMhtIv)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        imageView.loadGuideIcon()
    }

}
