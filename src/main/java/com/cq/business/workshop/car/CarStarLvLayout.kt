/*
 * A horizontal row of exactly three star images that shows a rating and sizes itself from its
 * height. The children are added once in init, so setStars can index positions 0 to 2 directly.
 * onMeasure makes each child a square as tall as the given height.
 */
package com.cq.business.workshop.car

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.get
import com.cq.business.workshop.R

class CarStarLvLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        repeat(3) {
            addView(ImageView(context))
        }
        if (isInEditMode) {
            // Shows a sample rating in the layout editor preview.
            setStars(2)
        }
    }

    /**
     * Positions below the star count are bright; the rest are grey when default is true, otherwise
     * dark. For example, stars = 2 gives bright, bright, dark, and any value of 3 or more lights
     * all three.
     */
    fun setStars(stars: Int, default: Boolean = false) {
        for (i in 0 until 3) {
            with(this[i] as ImageView) {
                setImageResource(
                    if (i < stars)
                        R.drawable.workp_car_star_bright
                    else if (default)
                        R.drawable.workp_car_star_grey
                    else
                        R.drawable.workp_car_star_dark
                )
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // The same spec is used for both dimensions of each child, so a height of 40px gives three
        // 40×40 stars and a 120px row.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(childWidthMeasureSpec, childWidthMeasureSpec)
        }
        val width = childCount * height
        val thisWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        setMeasuredDimension(thisWidthMeasureSpec, heightMeasureSpec)
    }
}
