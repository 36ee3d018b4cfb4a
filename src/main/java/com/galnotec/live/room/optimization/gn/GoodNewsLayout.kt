/*
 * Shows incoming RoomGameTop announcements in two stacked GoodNewsView slots, a primary one and a
 * secondary one, and feeds them from a queue sorted by money. Items arrive through enqueue while
 * the view is attached. dispatchNext decides whether a slot is free or whether the richest queued
 * item should cut in. When a child's exit animation ends, it calls back into fillMaxView or
 * fillMinView so its slot is refilled. The await001 flag on the queue's tail is the shared signal
 * that reserves that item for the primary slot, and the vertical order of the slots follows the
 * horizontal state from LiveBus.
 */
package com.galnotec.live.room.optimization.gn

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.get
import com.cq2.app.FApp
import com.cq2.room.lib.FRoom
import com.dorraro.base.LiveBus
import com.galnotec.live.room.headline.v2.bean.RoomTop
import com.galnotec.room.zt.FRoomManager
import com.galnotec.room.zt.base.FRoomActivity
import com.rensano.android.activity.R

class GoodNewsLayout(context: Context, attributeSet: AttributeSet?) : ViewGroup(context, attributeSet) {

    /**
     * Re-sorted ascending by money whenever it holds more than one item, so the head is the
     * lowest-money item and the tail the highest.
     */
    private val queue = ArrayList<RoomTop>()

    private val maxView: GoodNewsView
    private val minView: GoodNewsView
    private var reverseOrder: Boolean = false

    init {
        val horizontal = FRoomManager.getActivity(context)?.isPublicChatExpanded()
        // Falls back to true when no room activity is found, which puts the primary slot on top in
        // onLayout.
        reverseOrder = horizontal ?: true
        //初始
        GoodNewsView(context, null).let {
            it.id = R.id.goodNewsMax
            it.outAnimationCall = this::fillMaxView
            addView(it)
            maxView = it
        }
        //优先级或较低的
        GoodNewsView(context, null).let {
            it.id = R.id.goodNewsLow
            it.outAnimationCall = this::fillMinView
            addView(it)
            minView = it
        }
        queue.removeFirstOrNull()
    }

    private fun enqueue(data: RoomTop) {
        if (FApp.isLiveBusinessOff()) return
        queue.add(data)
        if (queue.size > 1) {
            queue.sortBy { it.money }
        }
        dispatchNext()
    }

    private fun dispatchNext() {
        if (queue.isEmpty()) return

        val showingData = maxView.getData()
        val latestData = queue.last()

        if (showingData == null) {
            // With the primary slot empty it takes the head of the queue.
            bindChild(maxView, queue.removeFirstOrNull())
            return
        }

        // A cut-in flags the tail so fillMaxView takes it next, clears the flag on the item below
        // it, and asks the primary slot to leave; e.g. showing 100 with queue [50, 300] flags 300.
        if (latestData.money > showingData.money) { // 最新的钱比较多, 加塞
            latestData.await001 = true
            secondLast(queue)?.await001 = false
            maxView.scheduleHide()
        } else if (minView.getData() == null) {
            bindChild(minView, queue.removeFirstOrNull())
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun fillMaxView() {
        if (queue.isEmpty()) return
        // Takes the flagged tail (the cut-in item) if there is one, otherwise the head of the
        // queue.
        val next = if (queue.last().await001) queue.removeAt(queue.lastIndex) else queue.removeFirstOrNull()
        bindChild(maxView, next)
    }

    private fun fillMinView() {
        if (queue.isEmpty()) return
        // A flagged tail is reserved for the primary slot, so the secondary slot takes the item
        // just below it, or nothing when the tail is alone.
        if (queue.last().await001) {
            removeSecondLast(queue)?.let {
                bindChild(minView, it)
            }
        } else {
            bindChild(minView, queue.removeFirstOrNull())
        }
    }

    private fun bindChild(child: GoodNewsView, data: RoomTop?) {
        if (data == null) return
        child.setData(data)
        measureChild(child, measuredWidthAndState, measuredHeightAndState)
        child.slideOutAndRun()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveBus.observeHorizontal(this) {
            reverseOrder = it
            requestLayout()
        }
        FRoom.createConverter("RoomGameTop")
            .parseBean(RoomTop::class.java)
            .setSuccessCallback(this::enqueue).subscribeOn(this)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childTop = 0
        val count = childCount
        for (i in 0 until count) {
            // With reverseOrder true, children are stacked by index, so maxView is on top; with
            // false, minView is on top.
            val child = this[if (reverseOrder) i else count - i - 1]
            // Children are placed just past this layout's right edge, and GoodNewsView's slide
            // animation translates them into view.
            child.layout(measuredWidth, childTop, measuredWidth + child.measuredWidth, childTop + child.measuredHeight)
            childTop += child.measuredHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {

        private fun secondLast(list: ArrayList<RoomTop>): RoomTop? {
            return list.getOrNull(list.size - 2)
        }

        private fun removeSecondLast(list: ArrayList<RoomTop>): RoomTop? {
            return if (list.size > 1) {
                list.removeAt(list.size - 2)
            } else {
                null
            }
        }

    }

}
