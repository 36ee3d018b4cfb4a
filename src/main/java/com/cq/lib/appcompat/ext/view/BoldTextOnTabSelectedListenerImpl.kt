/*
 * Makes the text of the selected tab fake-bold and restores normal weight when it is unselected,
 * running an optional callback before each selection. The tab's TextView is looked up once and
 * cached in the tab view's extras under one key, so later events skip the search. equals and
 * hashCode make all instances equal.
 */
package com.cq.lib.appcompat.ext.view

import android.widget.TextView
import com.cq.lib.appcompat.ext.extra.getExtraValue
import com.cq.lib.appcompat.ext.extra.putExtraValue
import com.google.android.material.tabs.TabLayout

internal class BoldTextOnTabSelectedListenerImpl : TabLayout.OnTabSelectedListener {

    private fun findTabTextView(tab: TabLayout.Tab?): TextView? {
        if (tab == null) {
            return null
        }
        val existsTextView = tab.view.getExtraValue("tabView_tv") as TextView?
        if (existsTextView != null) {
            return existsTextView
        }
        var tabTextView: TextView?
        val customView = tab.customView
        if (customView != null) {
            // With a custom view, the label must carry android.R.id.text1; otherwise the tab is
            // left unbolded and nothing is cached.
            tabTextView = customView.findViewById(android.R.id.text1)
            if (tabTextView == null) {
                return null
            }
            tab.view.putExtraValue("tabView_tv", tabTextView)
        } else {
            // Without a custom view, the tab view's second child is taken as its label if it is a
            // TextView.
            tabTextView = tab.view.getChildAt(1) as? TextView
            if (tabTextView == null) {
                return null
            }
            tab.view.putExtraValue("tabView_tv", tabTextView)
        }
        return tabTextView
    }

    internal var onSelectedCallback: ((TabLayout.Tab?) -> Unit)? = null

    fun setOnSelectedCallback(callback: ((TabLayout.Tab?) -> Unit)?) {
        onSelectedCallback = callback
    }

    /**
     * Every instance equals every other and hashes to 0, so equality-based collections treat any
     * two as the same listener.
     */
    override fun equals(other: Any?): Boolean {
        return other is BoldTextOnTabSelectedListenerImpl
    }

    // 选中
    override fun onTabSelected(tab: TabLayout.Tab?) {
        onSelectedCallback?.invoke(tab)
        val tabTextView = findTabTextView(tab) ?: return
        tabTextView.paint.isFakeBoldText = true
        tabTextView.invalidate()
    }

    // 取消选中
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabTextView = findTabTextView(tab) ?: return

        tabTextView.paint.isFakeBoldText = false
        tabTextView.invalidate()

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun hashCode(): Int {
        return 0
    }
}
