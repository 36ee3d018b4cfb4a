/*
 * Lays out award tiles in a grid whose column count depends on the number of tiles, and reveals
 * the tiles one after another. setData replaces all children with new AwardItemViewV2 tiles and
 * chains one animator per tile in list order. When each animator ends, that tile's burst plays and
 * the callback from setCall receives the tile's total price. onMeasure sizes every child to a
 * fixed 150dp square and picks the height from the child count, and onLayout places rows so that
 * neighbouring rows overlap by spacing.
 */
package com.cq.game.room.blindbox.v2.award

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.view.children
import androidx.core.view.get
import com.cq.lib.appcompat.dipToPx
import kotlin.math.ceil

class AwardListViewv2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ViewGroup(context, attrs) {
    val spacing: Int
    val itemSize: Int
    /**
     * Lateinit: if setCall has not been called when the first reveal ends, reading it throws.
     */
    private lateinit var call: (Long) -> Unit
    init {
        itemSize = context.dipToPx(150F)
        spacing = context.dipToPx(21F)
    }

    /**
     * Drives setScaleXY through the "scaleXY" name from 1.3 up to 1.5 and down to 1 over 300 ms.
     * The start makes the tile visible, and the end plays its burst and reports its price.
     */
    fun createItemAnimator(item: AwardItemViewV2): Animator {
        val x = ObjectAnimator.ofFloat(item, "scaleXY", 1.3f, 1.5f, 1f)
        x.duration = 300
        x.interpolator = AccelerateInterpolator()
        x.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                item.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                item.playBombAnimation()
                call(item.price)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        return x
    }

    /**
     * Two columns meet at the centre line: even indices end at it and odd ones start at it. E.g.
     * with width 1080 and itemSize 450, index 0 sits at x 90 and index 1 at x 540. A row begins at
     * row*itemSize - (row+1)*spacing, so row 0 starts spacing above the top edge.
     */
    fun layoutTwoColumns(index: Int, child: View) {
        val screenWidth = measuredWidth
        val itemWidth = screenWidth / 2

        var column = itemWidth
        if (index % 2 == 0) {
            column -= itemSize
        }
        val row = index / 2

        var top = row * itemSize - (row + 1) * spacing

        child.layout(
            column,
            top,
            column + child.measuredWidth,
            top + child.measuredHeight
        )
    }

    /**
     * Splits the width into three equal cells and centres each child in its cell. E.g. with width
     * 900 and a 300-wide child, index 4 lands in cell 1 at x 300 on row 1.
     */
    fun layoutThreeColumns(index: Int, child: View) {
        val screenWidth = measuredWidth
        val itemWidth = screenWidth / 3

        var column: Int = index % 3 * itemWidth
        val row = index / 3

        val top = row * itemSize - (row + 1) * spacing
        column += (itemWidth - child.measuredWidth) / 2


        child.layout(
            column,
            top,
            column + child.measuredWidth,
            top + child.measuredHeight
        )
    }

    /**
     * Works like the three-column layout with four cells. With width 1080 and itemSize 450 a cell
     * is 270 wide, so the centring offset is -90 and index 0 sits at x -90.
     */
    fun layoutFourColumns(index: Int, child: View) {
        val screenWidth = measuredWidth
        val itemWidth = screenWidth / 4

        var column: Int = index % 4 * itemWidth
        val row = index / 4

        val top = row * itemSize - (row + 1) * spacing
        column += (itemWidth - child.measuredWidth) / 2


        child.layout(
            column,
            top,
            column + child.measuredWidth,
            top + child.measuredHeight
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // A single child is passed index 1 so it lands in the middle of three cells. 2 to 4
        // children use two columns, 5 to 6 use three, and any other count uses four; with zero
        // children nothing is laid out.
        when (childCount) {
            1 -> {
                layoutThreeColumns(1, this.get(0))
            }

            in 2..4 -> {
                this.children.withIndex().forEach { (i, x) ->
                    layoutTwoColumns(i, x)
                }
            }

            in 5..6 -> {
                this.children.withIndex().forEach { (i, x) ->
                    layoutThreeColumns(i, x)
                }
            }

            else -> {
                this.children.withIndex().forEach { (i, x) ->
                    layoutFourColumns(i, x)
                }
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Every child gets the same exact itemSize square, whatever the parent's constraints.
        val itemSpec = MeasureSpec.makeMeasureSpec(
            itemSize,
            MeasureSpec.EXACTLY
        )

        repeat(childCount) {
            getChildAt(it).measure(
                itemSpec,
                itemSpec
            )
        }

        // The height counts rows of itemSize - spacing: up to 2 children give one row, 3 to 8 give
        // two, and above 8 there is one row per four children, e.g. 9 children give ceil(2.25) = 3
        // rows.
        val height: Int = when (childCount) {
            in 3..8 -> (itemSize - spacing) * 2
            else -> when {
                childCount > 8 -> ceil((childCount / 4f)).toInt() * (itemSize - spacing)
                else -> itemSize - spacing
            }
        }
        setMeasuredDimension(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.EXACTLY
            )
        )
    }

    fun setCall(call:(Long)->Unit){
        this.call=call
    }

    fun setData(data: List<AwardItemBeanV2>) {
        // Drops the previous tiles; any SVGA decode still pending for them finds its view detached
        // and does not play.
        removeAllViews()
        val list = mutableListOf<Animator>()
        data.forEach { x ->
            context.let { context ->
                AwardItemViewV2(context).apply {
                    setData(x)
                    this@AwardListViewv2.addView(this)
                    list.add(createItemAnimator(this))
                }
            }
        }
        // Tiles are revealed strictly in data order starting 300 ms after this call, each waiting
        // for the previous 300 ms animation to end.
        AnimatorSet().apply {
            playSequentially(list)
            postDelayed({ start() }, 300)
        }
    }
}
