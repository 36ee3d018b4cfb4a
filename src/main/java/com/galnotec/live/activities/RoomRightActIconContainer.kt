/*
 * Lays out an 80dp-tall ViewPager of icon views with a row of dots beneath it, and rotates through
 * the pages on its own. Children are kept sorted by level, highest first. addChild and
 * removeChildById each cancel the pending tick, change the adapter, resize the indicator and then
 * reschedule. A main-looper Handler advances one page every 5 seconds using message 0, and only
 * when there are at least two pages. Dragging and detaching pause the rotation, and idle or attach
 * resume it.
 */
package com.galnotec.live.activities

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cq.lib.appcompat.dipToPx
import com.cq.res.lib.v2.view.CQViewPager
import com.rensano.android.activity.R

class RoomRightActIconContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ViewPager.OnPageChangeListener, Handler.Callback {
    private val viewPager: CQViewPager
    private val indicator: VpIndicator
    /**
     * The PagerAdapter's item list is the only record of children. Lookups and rotation both read
     * from it.
     */
    private var adapter = Adapter()
    /**
     * Delivers its messages to handleMessage on the main thread. Message 0 is the only one used,
     * so every check and removal targets what == 0.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this)
    private fun cancelAutoScroll() {
        if (handler.hasMessages(0)) {
            handler.removeMessages(0)
        }
    }

    /**
     * The tick is cancelled before the list changes so that it cannot fire with a stale count.
     */
    fun addChild(child: Child) {
        cancelAutoScroll()
        adapter.addItem(child)
        refreshIndicator()
        scheduleAutoScroll()
    }

    /**
     * setCount runs before select so that the selected index points to a dot that exists. An
     * out-of-range index leaves no dot selected.
     */
    fun refreshIndicator() {
        indicator.setCount(adapter.count)
        indicator.select(viewPager.currentItem)
    }

    private fun Child.matchesUniqueId(uniqueId: String): Boolean {
        return this.uniqueId == uniqueId
    }

    /**
     * A linear scan in sorted order that returns the first match, or null.
     */
    fun findChild(find: Child.() -> Boolean): Child? {
        val selfIt = adapter.items.iterator()
        while (selfIt.hasNext()) {
            val next = selfIt.next()
            if (find(next)) {
                return next
            }
        }
        return null
    }

    fun findChildById(uniqueId: String): Child? {
        return findChild {
            matchesUniqueId(uniqueId)
        }
    }

    fun scheduleAutoScroll() {
        // With 0 or 1 page nothing is queued, which also keeps the modulo in handleMessage from
        // dividing by zero. The hasMessages check stops a second tick from being stacked.
        if (adapter.count <= 1) return
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 5000)
        }
    }

    /**
     * Rotation is rescheduled even when the id is not found, because it was cancelled on entry.
     */
    fun removeChildById(uniqueId: String) {
        cancelAutoScroll()
        val child = findChildById(uniqueId)
        if (child != null) {
            adapter.removeItem(child)
            refreshIndicator()
        }
        scheduleAutoScroll()
    }

    /**
     * Scheduling requires two or more pages, and every list change cancels first, so count is at
     * least 2 here. For example, with 3 pages and current 2, (2 + 1) % 3 = 0 wraps back to the
     * first page.
     */
    override fun handleMessage(msg: Message): Boolean {
        // advance to the next page and keep the carousel running
        if (msg.what == 0) {
            val current = viewPager.currentItem
            viewPager.setCurrentItem((current + 1) % adapter.count)
            scheduleAutoScroll()
        }
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleAutoScroll()
    }

    override fun onDetachedFromWindow() {
        cancelAutoScroll()
        super.onDetachedFromWindow()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        indicator.select(position)
    }

    /**
     * Dragging stops the rotation and idle restarts it. Settling leaves any pending tick in place.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scheduleAutoScroll()
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            cancelAutoScroll()
        }
    }

    /**
     * Sorting order is reversed: comparing other.level to level puts higher levels first. Levels 5
     * and 11 sort as [11, 5].
     */
    interface Child : Comparable<Child> {
        val uniqueId: String?
        override fun compareTo(other: Child): Int {
            return other.level.compareTo(level)
        }

        val level: Int
    }

    /**
     * Draws one dot per page. Dots are added without layout params, so each one gets the 7dp size
     * and 3dp side margins from generateDefaultLayoutParams.
     */
    class VpIndicator(context: Context) : LinearLayout(context) {
        var selectedView: View? = null

        init {
            orientation = HORIZONTAL
        }

        override fun generateDefaultLayoutParams(): LayoutParams {
            val size = context.dipToPx(7f)
            val p = LayoutParams(size, size)
            p.leftMargin = context.dipToPx(3f)
            p.rightMargin = context.dipToPx(3f)
            return p
        }

        /**
         * Adds dots up to count and then trims the extras from the end. For example, going from 4
         * dots to a count of 2 removes index 3 and then index 2. Below 2 the row becomes invisible
         * but keeps its space.
         */
        fun setCount(count: Int) {
            visibility = if (count < 2) INVISIBLE else VISIBLE
            for (i in 0 until count) {
                if (getChildAt(i) == null) {
                    addView(AppCompatImageView(context).apply {
                        setBackgroundResource(R.drawable.online_box_dot_s)
                    })
                }
            }
            for (i in childCount - 1 downTo count) {
                removeViewAt(i)
            }
        }

        fun select(index: Int) {
            selectedView?.isSelected = false
            val child = getChildAt(index)
            child?.isSelected = true
            selectedView = child
        }
    }

    /**
     * Each item is itself the page view.
     */
    class Adapter : PagerAdapter() {


        val items = mutableListOf<Child>()

        override fun getCount(): Int {
            return items.size
        }

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        /**
         * Every Child must also be a View, or this cast fails.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return (items[position] as View).apply {
                container.addView(this)
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        fun addItem(view: Child?) {
            if (view == null) return
            items.add(view)
            // Collections sorting is stable, so children of equal level keep their insertion
            // order.
            items.sort()
            notifyDataSetChanged()
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which picks up sorting
         * and removals.
         */
        override fun getItemPosition(`object`: Any) = POSITION_NONE

        fun removeItem(view: Child?) {
            if (view == null) return
            val removed = items.remove(view)
            if (removed) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Properties initialize in textual order, so adapter and handler already exist when this block
     * runs. offscreenPageLimit 10 keeps up to 10 pages on each side attached.
     */
    init {
        orientation = VERTICAL
        viewPager = CQViewPager(context).apply {
            addOnPageChangeListener(this@RoomRightActIconContainer)
            offscreenPageLimit = 10
            adapter = this@RoomRightActIconContainer.adapter
        }
        addView(viewPager, LayoutParams.MATCH_PARENT, context.dipToPx(80f))
        indicator = VpIndicator(context)
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
    }
}
