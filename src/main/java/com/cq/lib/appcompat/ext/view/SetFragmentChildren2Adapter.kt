/*
 * Adapts a fragments array and a matching titles list, both assigned after construction, into
 * pages. The page count and each item come from the array, and each title is looked up by the same
 * position.
 */
package com.cq.lib.appcompat.ext.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// 构造时不传入 FragmentManager
class SetFragmentChildren2Adapter protected constructor() :
    FragmentPagerAdapter(FragmentManager::class.java.cast(null)) {
    lateinit var fragments: Array<Fragment>
    lateinit var titles: List<CharSequence>
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Needs one title per fragment, because a shorter list throws here.
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
