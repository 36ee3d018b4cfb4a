/*
 * Inflates the PK progress layout into a ConstraintLayout, lets the children measure normally,
 * then forces its own size to 626dp by 11dp, whatever the parent allows.
 */
package com.galnotec.live.pk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.dipToPx
import com.rensano.android.activity.R

class PKProgressAnimationView(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {
    /**
     * Half of the measured width; the view is always twice this wide.
     */
    val halfWidth = context.dipToPx(313F)
    private val padding: Int = context.dipToPx(11F)

    init {
        View.inflate(context, R.layout.pk_progress_animation_view, this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's specs reach only the children; the height used is the padding value.
        setMeasuredDimension(halfWidth * 2, padding)
    }
}
