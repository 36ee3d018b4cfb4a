/*
 * Lays out image thumbnails in a grid of at most three columns, each a fixed 75dp square with 10dp
 * gaps. setUrls reuses its ImageView children across binds: it adds any that are missing, hides
 * surplus ones with GONE, then shows and loads one child per url. Hidden children are skipped by
 * both measure and layout, so visible thumbnails pack from the top left. A tap opens a preview of
 * the current url list, starting at that thumbnail.
 */
package com.cq.complaints.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.loadImage
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rensano.picker.PickerSdk

import kotlin.math.ceil
import kotlin.math.min

@NBSInstrumented
class ImgGridView(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    private val itemSize = context.dipToPx(75f)
    private val itemSpacing = context.dipToPx(10f)

    /**
     * The cast holds because setUrls only ever adds ImageViews.
     */
    override fun getChildAt(index: Int): ImageView {
        return super.getChildAt(index) as ImageView
    }

    /**
     * Read at click time, so a reused child previews the list from the latest bind.
     */
    private var urls: List<String>? = null

    fun setUrls(urls: List<String>) {
        this.urls = urls
        val childSize = childCount
        // For example, 5 children and 2 urls give -3, so children 2 to 4 become GONE.
        val deltaSize = urls.size - childSize
        if (deltaSize > 0) {
            for (i in 0 until deltaSize) {
                val index = childSize + i
                AppCompatImageView(context)
                    .apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        // The captured index equals this child's position, because children are
                        // only ever appended.
                        setSafeClickListener { openPicker(index) }
                    }.also { addView(it) }
            }
        } else if (deltaSize < 0) {
            for (i in urls.size until childCount) {
                getChildAt(i)
                    .apply {
                        visibility = View.GONE
                    }
            }
        }

        // Children hidden by an earlier, shorter list are shown again here.
        urls.forEachIndexed { index, url ->
            getChildAt(index).visibility = View.VISIBLE
            getChildAt(index).loadImage(url)
        }
    }

    private fun openPicker(index: Int) {
        urls?.let {
            // An empty list opens no preview.
            if (it.isNotEmpty()) {
                PickerSdk.imagePreviewBuilder(context)
                    .setImages(it)
                    .setCurrentIndex(index)
                    .start()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Counts visible children only, so gaps left by GONE children do not create holes.
        var idx = 0
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt.visibility != View.VISIBLE) {
                continue
            }
            // For example, idx 4 is column 1 and row 1, which places the child at 85dp on both
            // axes.
            val xPos = (idx % 3).let {
                it * (childAt.measuredWidth + itemSpacing)
            }
            val yPos = (idx / 3).let {
                it * (childAt.measuredHeight + itemSpacing)
            }
            childAt.layout(xPos, yPos, xPos + childAt.measuredWidth, yPos + childAt.measuredHeight)
            idx++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every visible child is measured at exactly itemSize, whatever the parent allows.
        val childMeasureSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY)
        var cntVisibles = 0
        for (i in 0 until childCount) {
            getChildAt(i).takeIf { it.visibility == View.VISIBLE }?.run {
                measure(childMeasureSpec, childMeasureSpec)
                cntVisibles++
            }
        }

        val viewWidth: Int
        val viewHeight: Int
        if (cntVisibles > 0) {
            // For example, 4 visible children give 2 rows and 3 columns, so the grid is 245dp wide
            // and 160dp tall.
            val rows = ceil(cntVisibles / 3f.toDouble()).toInt()
            val cols = min(cntVisibles, 3)
            viewHeight = rows * itemSize + (rows - 1) * itemSpacing
            viewWidth = cols * itemSize + (cols - 1) * itemSpacing

        } else {
            // With no visible image the view takes up no space.
            viewWidth = 0
            viewHeight = 0
        }
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        )
    }

}
