/*
 * Replaces a ViewPager2's inner layout manager with one whose smooth scrolls decelerate over a
 * fixed duration. The constructor takes the pager's first child as its RecyclerView and copies the
 * current manager's orientation. injectLayoutManager must then be called to put this manager on
 * the RecyclerView. It also uses reflection to put it on the pager and on its page-transformer and
 * scroll-event helpers, so they all read positions from the same manager. smoothScrollToPosition
 * builds a scroller whose deceleration time is the stored duration.
 */
package com.cq.lib.appcompat.ext.view

import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

internal class Vp2SpeedLinearLayoutManager(vp2: ViewPager2, time: Int) : LinearLayoutManager(vp2.context) {

    private val viewPager: ViewPager2 = vp2

    private val duration: Int = time

    /**
     * The cast assumes the pager's first child is a RecyclerView, so construction throws if it is
     * not.
     */
    private val recyclerView: RecyclerView = vp2[0] as RecyclerView

    /**
     * The manager being replaced: its orientation is copied, and it is put back if the swap fails.
     */
    private val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

    init {
        orientation = linearLayoutManager.orientation
    }

    fun injectLayoutManager() {
        try {
            // This manager goes on the RecyclerView first, so the catch below has a change to undo
            // if a later field lookup fails.
            recyclerView.layoutManager = this
            var mLayoutManagerField = ViewPager2::class.java.getDeclaredField("mLayoutManager")
            mLayoutManagerField.isAccessible = true
            mLayoutManagerField.set(viewPager, this)
            mLayoutManagerField = ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter")
            mLayoutManagerField.isAccessible = true
            val mPageTransformerAdapter = mLayoutManagerField[viewPager]
            // A helper that is null is skipped rather than updated.
            if (mPageTransformerAdapter != null) {
                val adapterClass: Class<*> = mPageTransformerAdapter.javaClass
                mLayoutManagerField = adapterClass.getDeclaredField("mLayoutManager")
                mLayoutManagerField.isAccessible = true
                mLayoutManagerField[mPageTransformerAdapter] = this
            }
            mLayoutManagerField = ViewPager2::class.java.getDeclaredField("mScrollEventAdapter")
            mLayoutManagerField.isAccessible = true
            val mScrollEventAdapter = mLayoutManagerField[viewPager]
            if (mScrollEventAdapter != null) {
                val adapterClass: Class<*> = mScrollEventAdapter.javaClass
                mLayoutManagerField = adapterClass.getDeclaredField("mLayoutManager")
                mLayoutManagerField.isAccessible = true
                mLayoutManagerField[mScrollEventAdapter] = this
            }
        } catch (ignored: Exception) {
            // A field that cannot be found puts the pager's own manager back on the RecyclerView.
            recyclerView.layoutManager = linearLayoutManager
        }
    }

    fun getDuration(): Int {
        return duration
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val context = recyclerView.context
        val smoothScroller = object : LinearSmoothScroller(context) {
            // Ignores dx, so the deceleration phase takes the same time for a short or a long
            // jump; with time 600 it is 600 ms either way.
            override fun calculateTimeForDeceleration(dx: Int): Int {
                return getDuration()
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
