/*
 * A fixed-size mini player card whose video area holds either a fresh TextureView in a 9:16 or 4:3
 * frame or an off-mic icon. It tracks whether it is attached to a window and reports attach and
 * detach to optional listeners, with notifyDetached firing at most once per attachment. release
 * detaches it and clears its click handlers, so RoomMini2.showMini can rewire it and add it again.
 */
package com.galnotec.room.zt.u.mini2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.RoomV2Mini2ViewBinding

class RoomMini2View(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private var onAttachedListener: IAttachedStateListener? = null
    private var onDetachedListener: IAttachedStateListener? = null
    private var attached: Boolean = false
    private val binding: RoomV2Mini2ViewBinding

    init {
        View.inflate(context, R.layout.room_v2_mini2_view, this)
        binding = RoomV2Mini2ViewBinding.bind(this)
        // Defaults to 110 by 180 dp at the right edge, 94 dp from the top; RoomMini2Container's
        // drag callback casts these params to FrameLayout.LayoutParams and rewrites their gravity
        // and top margin.
        layoutParams = FrameLayout.LayoutParams(context.dipToPx(110f), context.dipToPx(180f)).apply {
            gravity = Gravity.END
            topMargin = context.dipToPx(94f)
        }
    }

    fun setPortraitLayout() {
        val mTextureViewLy = binding.textureViewLy
        val params = mTextureViewLy.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "9:16"
        mTextureViewLy.layoutParams = params
        // Each call replaces the frame's content with a new TextureView, so a view returned by an
        // earlier getMTextureView call is no longer shown.
        addTextureView()
    }

    fun setLandscapeLayout() {
        val mTextureViewLy = binding.textureViewLy
        val params = mTextureViewLy.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "4:3"
        mTextureViewLy.layoutParams = params
        addTextureView()
    }


    fun showOffMicIcon() {
        val mTextureViewLy = binding.textureViewLy
        val params = mTextureViewLy.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "4:3"
        mTextureViewLy.layoutParams = params
        val offMicIcon = ImageView(context)
        // Adds 10 dp of horizontal padding only; the vertical padding is kept.
        offMicIcon.setPadding(context.dipToPx(10f), offMicIcon.paddingTop, context.dipToPx(10f), offMicIcon.paddingBottom)
        offMicIcon.setImageResource(R.drawable.offmic_icon)
        binding.textureViewLy.removeAllViews()
        binding.textureViewLy.addView(
            offMicIcon, 0, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun notifyDetached() {
        // The flag makes the listener fire once, even if this runs both from RoomMini2.removeMini
        // and from onDetachedFromWindow.
        if (attached) {
            attached = false
            // Detach is reported through the same single interface method that the attach listener
            // uses.
            onDetachedListener?.onViewAttached(this)
        }
    }

    fun getAttached(): Boolean {
        return attached
    }

    fun setOnAttachedListener(listener: IAttachedStateListener?) {
        onAttachedListener = listener
    }

    fun setOnDetachedListener(listener: IAttachedStateListener) {
        onDetachedListener = listener
    }

    fun release() {
        removeFromParent()
        setOnClickListener(null)
        getMCloseIv().setOnClickListener(null)
    }

    public fun getMCloseIv(): ImageView {
        return binding.closeIv
    }

    public fun getMTextureView(): TextureView {
        // Valid only after setPortraitLayout or setLandscapeLayout; after showOffMicIcon child 0
        // is an ImageView, and with no child the cast fails.
        return binding.textureViewLy.getChildAt(0) as TextureView
    }

    private fun addTextureView() {
        val textureView = TextureView(context)
        binding.textureViewLy.removeAllViews()
        binding.textureViewLy.addView(
            textureView, 0, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        onAttachedListener?.onViewAttached(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        notifyDetached()
    }


    fun interface IAttachedStateListener {
        fun onViewAttached(view: RoomMini2View)
    }
}
